/*
 * Tells the session's autofill manager that the stored virtual child was entered, building a fresh
 * Rect from the four edges on each call.
 */
package app.compat

import android.graphics.Rect
import android.view.autofill.AutofillManager

internal class AutofillEnteredAction(
    private val host: AutofillSession,
    private val virtualId: Int,
) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(left: Int, top: Int, right: Int, bottom: Int) {
        (host.holder.value as AutofillManager).notifyViewEntered(host.target, virtualId, Rect(left, top, right, bottom))
    }
}
