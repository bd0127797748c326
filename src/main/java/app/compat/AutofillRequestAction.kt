/*
 * Asks the session's autofill manager to fill the request's virtual child, after writing the four
 * edges into the session's shared bounds Rect, which each call overwrites.
 */
package app.compat

import android.view.autofill.AutofillManager
import app.compose.AutofillRequestState

internal class AutofillRequestAction(
    private val host: AutofillSession,
    private val request: AutofillRequestState,
) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(left: Int, top: Int, right: Int, bottom: Int) {
        host.bounds.set(left, top, right, bottom)
        (host.holder.value as AutofillManager).requestAutofill(host.target, request.virtualId, host.bounds)
    }
}
