package app.contacts.rows

import a2.ContactRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.cyvofen.govchat.core.model.ContactUI
import ui.compose.runComposable

/**
 * One row of the share list (a2's ContactRow): kind 1 a contact, kind 2 a group. A tap hands the
 * row's id to onSelect.
 */
class ContactRowContent(
    private val kind: Int,
    private val onSelect: (Any?) -> Any?,
    private val items: List<Any?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        if ((changed and 145) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val contact = items[index] as ContactUI
        runComposable(composer, 0) { ContactRow(contact, false) { onSelect(it) } }
    }
}
