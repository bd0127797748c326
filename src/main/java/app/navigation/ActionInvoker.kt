/*
 * Holds one of two deferred actions, chosen by the public constructor used, and runs it when
 * invoked with no arguments. Kind 0 sends the call intent, cancels the peer's notification,
 * optionally starts a PeerCallTask and clears the pending call, then goes to startup. Kind 1
 * passes the current email and selected contacts to a launch callback. The fields keep the
 * arguments untyped, and invoke casts them back by kind.
 */
package app.navigation

import android.content.Context
import app.call6.PendingCallHolder
import app.callservice.CallIntentSender
import app.callwork.PeerCallTask
import app.obratro.navigateToStartup
import app.notify.CallNotifications
import app.results.ResultSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionInvoker : () -> Any? {
    /**
     * 0 comes from the Context constructor and 1 from the callback constructor; invoke runs the
     * kind 1 branch for any value but 0.
     */
    val kind: Int
    val flag: Boolean
    val primary: Any?
    val secondary: Any?
    val scopeOrState: Any?
    val navigator: Any?

    private constructor(
        kind: Int,
        flag: Boolean,
        primary: Any?,
        secondary: Any?,
        scopeOrState: Any?,
        navigator: Any?,
    ) {
        this.kind = kind
        this.flag = flag
        this.primary = primary
        this.secondary = secondary
        this.scopeOrState = scopeOrState
        this.navigator = navigator
    }

    constructor(
        primary: Context,
        secondary: String,
        flag: Boolean,
        scopeOrState: CoroutineScope,
        navigator: x8.w_2,
    ) : this(0, flag, primary, secondary, scopeOrState, navigator)

    constructor(
        flag: Boolean,
        primary: (Any?, Any?, Any?) -> Any?,
        secondary: ResultSink<Result<Unit>>,
        scopeOrState: m2.y0_2<String>,
        navigator: m2.y0_2<Set<String>>,
    ) : this(1, flag, primary, secondary, scopeOrState, navigator)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val context = primary as Context
                val peerUuid = secondary as String
                val scope = scopeOrState as CoroutineScope
                val navController = navigator as x8.w_2

                CallIntentSender.send(context)

                // The notification id is the peer UUID's hashCode, not the string itself.
                CallNotifications.cancel(
                    context,
                    peerUuid.hashCode()
                )
                // Only the call task and the pending-call reset depend on flag; startup navigation
                // runs either way.
                if (flag) {
                    scope.launch(Dispatchers.IO, block = PeerCallTask(peerUuid, null, 3))

                    PendingCallHolder.clear()
                }

                navigateToStartup(
                    navController
                )
                return Unit
            }

            else -> {
                val onLaunch = primary as (Any?, Any?, Any?) -> Any?
                val onFailure = secondary as ResultSink<Result<Unit>>
                val email = scopeOrState as m2.y0_2<String>
                val selectedContacts = navigator as m2.y0_2<Set<String>>

                // A true flag skips the launch entirely; Unit is returned in both cases.
                if (!flag) {
                    // The set is copied to a list in its iteration order.
                    onLaunch.invoke(
                        email.value,
                        selectedContacts.value.toList(),
                        onFailure
                    )
                }
                return Unit
            }
        }
    }
}
