package launch

import android.content.Context
import app.update.UpdateManager

/**
 * The buttons of the update card (UpdateScreenContent, mode 2), each acting on [context], picked
 * by [kind]: 8 downloads the offered update now, on any connection; 9 accepts it but leaves the
 * download waiting for an unmetered network; 10 installs a downloaded update, or opens the
 * settings that allow installing it.
 */
class ContextActions(private val context: Context, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            8 -> UpdateManager.acceptPendingUpdate(context)
            9 -> UpdateManager.acknowledgeAvailable(context)
            else -> UpdateManager.dispatchState(context)
        }
    }
}
