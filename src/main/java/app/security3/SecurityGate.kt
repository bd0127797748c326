package app.security3

import android.content.Intent
import app.calls.AppHelpers

/**
 * Gate of the share intents that wait for an unlocked session. entries is the same list as
 * AppHelpers.pendingIntents: the home screen opens share_target while it holds any
 * (StateObserverSuspendLambda id 2).
 */
object SecurityGate {

    @JvmField
    val entries: MutableList<Intent> = AppHelpers.pendingIntents

    /**
     * Called when share_target is left for home (NavigationAction id 4): the waiting intents have
     * been handled, so they are dropped and home does not open share_target again.
     */
    @JvmStatic
    fun verify() {
        entries.clear()
    }
}
