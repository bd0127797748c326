package app.invite.rows

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import a2.ContactRow
import com.cyvofen.govchat.core.model.ContactUI
import ui.compose.runComposable

/**
 * One row of the contacts list (a2's ContactRow): the contact's avatar and name, and for a
 * verified contact (kind 1) the verified badge; kind 2 rows are the contacts not verified yet. A
 * tap hands the contact's id to onSelect.
 */
class InviteRow(
    private val contacts: List<*>,
    private val onSelect: (Any?) -> Any?,
    private val kind: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        if ((changed and 145) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val contact = contacts[index] as ContactUI
        val verified = kind == 1
        runComposable(composer, 0) { ContactRow(contact, verified) { onSelect(it) } }
    }
}
