package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.SectionHeader

/**
 * Because it is a (LazyListScope) -> Unit, an instance can be passed directly as a lazy list's
 * content.
 */
class ContactDetailsContent(
    val header: () -> Unit,
    val displayName: String,
    val isVerified: Boolean,
    val phone: String,
    val email: String,
    val address: String,
    val contactName: MutableState<String>,
    val primaryText: String,
    val secondaryText: String,
    val showAddNotePlaceholder: State<Boolean>,
    val showContactInfoDialog: State<Boolean>,
    val actions: MutableState<String>,
    val header2: () -> Unit,
    val selector: () -> Unit,
    val callback: Boolean,
    val cont: MutableState<String>,
    val blocked: MutableState<String>
) : (LazyListScope) -> Unit {
    /**
     * Rows appear in call order, from top to bottom.
     */
    override fun invoke(scope: LazyListScope) {
        val lazy = scope
        // Items have no keys, so they are identified by position. Inserting or reordering calls
        // shifts state between rows.
        lazy.item { SectionHeader(4, header) }
        lazy.item { ContactItemView(displayName, isVerified, phone, email, address, contactName) }
        lazy.item(content = ComposableKeys.renameKey)
        lazy.item { ContactSettingsGroup(primaryText, secondaryText, showAddNotePlaceholder, showContactInfoDialog, actions) }
        lazy.item(content = ComposableKeys.deleteKey)
        lazy.item { SectionHeader(6, header2) }
        lazy.item(content = ComposableKeys.deleteTitleKey)
        lazy.item { SectionHeader(8, selector) }
        lazy.item(content = ComposableKeys.saveKey)
        lazy.item { ContactBlockSettings(callback, cont, blocked) }
    }
}
