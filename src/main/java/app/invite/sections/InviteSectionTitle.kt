package app.invite.sections

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.contacts.ui.ContactSectionHeaders
import ui.compose.runComposable

/**
 * The section header above the verified contacts (kind 0) or the contacts not verified yet (kind 1)
 * of the contacts list, with the section's count: the header of ContactSectionHeaders.
 */
class InviteSectionTitle(private val contacts: ArrayList<*>, private val kind: Int) : (LazyItemScope, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val header = ContactSectionHeaders(contacts, kind).content
        runComposable(composer, 0) { header(scope) }
    }
}
