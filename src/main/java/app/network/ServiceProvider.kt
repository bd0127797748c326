/*
 * Returns one dependency per get call, chosen by kind: holder's a itself, or an AudioPlayerSession
 * on Dispatchers.IO, a ConnectivityManager or a ContextHelper built from it as a Context.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.Dispatchers
import mj.ContextHelper
import app.audio.AudioPlayerSession

/** [Provider] whose [kind] selects what it returns: the [holder]'s value, or an object built from the held context. */
class ServiceProvider(var holder: ContextHolder?, val kind: Int) : Provider<Any> {
    /**
     * holder starts null here and must be assigned before get, which otherwise throws.
     */
    constructor() : this(null, 0)
    override fun `get`(): Any = when (kind) {
        0 -> (holder ?: throw IllegalStateException()).a
        1 -> AudioPlayerSession((holder!!.a as Context), Dispatchers.IO)
        2 -> (holder!!.a as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        else -> ContextHelper((holder!!.a as Context))
    }
}
