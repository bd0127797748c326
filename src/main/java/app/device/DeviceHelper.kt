package app.device

import com.cyvofen.govchat.ui.common.UIStateTracker

/** State of the device as the app sees it. */
object DeviceHelper {

    /**
     * True while the app is in the foreground (at least one of its activities is started), so an
     * activity such as the system's install confirmation can be opened at once; otherwise the
     * caller keeps it for later.
     */
    @JvmStatic
    val cleActive: Boolean
        get() = UIStateTracker.isAppInForeground()
}
