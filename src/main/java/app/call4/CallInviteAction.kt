/*
 * Callable object whose behaviour is fixed by mode: modes 0 and 1 turn a count into text, and any
 * other mode copies a string to the clipboard and toasts label. The two-argument constructor
 * selects mode 2, the copy path.
 */
package app.call4

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.sylisec.omniiasec.R

/** Function whose [mode] selects the result: a count-based label (modes 0 and 1) or copying an invite token to the clipboard. */
class CallInviteAction(
    val mode: Int,
    val context: Context,
    val label: String,
) : (Any?) -> Any? {
    constructor(context: Context, label: String) : this(2, context, label)

    /**
     * The argument must be an Int in modes 0 and 1 and a String otherwise, or the cast throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> {
            val n = p1 as Int
            // A zero count returns label unchanged, while 3 gives the resource string formatted
            // with 3.
            if (n == 0) {
                label
            } else {
                context.getString(R.string.call_add_n_participants, n)
            }
        }

        1 -> {
            val n = p1 as Int
            if (n == 0) {
                label
            } else {
                context.getString(R.string.gc_mod_sheet_couper_cta_sauf, n)
            }
        }

        else -> {
            val link = p1 as String
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("Invite", link))
            Toast.makeText(context, label, Toast.LENGTH_SHORT).show()
            // Returning Unit lets the copy path still satisfy the Any? result type.
            Unit
        }
    }
}
