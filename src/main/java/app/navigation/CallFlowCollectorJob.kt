/*
 * Builds a suspend block that endlessly collects one view model's event flow, handing each event
 * to an EventFlowCollector built from the same context and both view models. Which flow is
 * collected depends only on which public constructor was used.
 */
package app.navigation

import android.content.Context
import app.call5.CallViewModel
import app.groupcall.GroupCallViewModel
import kotlinx.coroutines.CoroutineScope

class CallFlowCollectorJob private constructor(
    private val mode: Int,
    private val session: GroupCallViewModel,
    private val observer: Context,
    private val view: CallViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * Passing the group view model first selects mode 1, which collects the group call event flow.
     */
    constructor(session: GroupCallViewModel, observer: Context, view: CallViewModel) : this(1, session, observer, view)

    /**
     * Passing the call view model first selects mode 0, which collects the one-to-one call event
     * flow.
     */
    constructor(view: CallViewModel, observer: Context, session: GroupCallViewModel) : this(0, session, observer, view)

    override suspend fun invoke(scope: CoroutineScope) {
        // Collecte sans fin des événements d'appel (0) ou d'appel de groupe (1)
        when (mode) {
            0 -> view.callEvents.collect(EventFlowCollector(observer, session, view, 0))
            else -> session.groupCallEvents.collect(EventFlowCollector(observer, session, view, 1))
        }
    }
}
