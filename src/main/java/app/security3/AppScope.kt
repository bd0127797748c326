/*
 * Process-wide holders for a main-thread Handler, an IO coroutine scope and one pending
 * MessagingCallback slot.
 */
package app.security3

import android.os.Handler
import android.os.Looper
import app.messaging.MessagingCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object AppScope {
    // Handler du thread principal
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others launched in this scope.
     */
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    var pendingCallback: MessagingCallback? = null
}
