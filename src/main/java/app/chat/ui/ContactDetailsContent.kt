/*
 * Builds the contact details screen as lazy-list content. The class is itself a function of
 * LazyListScope, so an instance can be passed where a list's content block is expected. invoke
 * adds ten items, and the order of its calls sets their order on screen. The State and
 * MutableState fields are shared objects, so changes made inside the items are seen by whoever
 * built the instance.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.SectionHeader
import ui.compose.composableAs

class ContactDetailsContent(
    val header: () -> Unit,
    val displayName: String,
    val isVerified: Boolean,
    val phone: String?,
    val email: String?,
    val address: String?,
    val contactName: MutableState<Boolean>,
    val primaryText: String,
    val secondaryText: String,
    val showAddNotePlaceholder: State<Boolean>,
    val showContactInfoDialog: State<Boolean>,
    val actions: MutableState<Boolean>,
    val header2: () -> Unit,
    val selector: () -> Unit,
    val callback: Boolean,
    val cont: MutableState<Boolean>,
    val blocked: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val lazy = scope
        // The cast types the SectionHeader result as lazy item content so that it can be passed as
        // the content argument.
        lazy.item(content = SectionHeader(4, header) as @Composable LazyItemScope.() -> Unit)
        lazy.item { ContactItemView(displayName, isVerified, phone, email, address, contactName) }
        // The rename, delete, delete title and save items take their content from composableAs by
        // a ComposableKeys key instead of an inline lambda.
        lazy.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(ComposableKeys.renameKey))
        lazy.item { ContactSettingsGroup(primaryText, secondaryText, showAddNotePlaceholder, showContactInfoDialog, actions) }
        lazy.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(ComposableKeys.deleteKey))
        lazy.item(content = SectionHeader(6, header2) as @Composable LazyItemScope.() -> Unit)
        lazy.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(ComposableKeys.deleteTitleKey))
        lazy.item(content = SectionHeader(8, selector) as @Composable LazyItemScope.() -> Unit)
        lazy.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(ComposableKeys.saveKey))
        lazy.item { ContactBlockSettings(callback, cont, blocked) }
    }
}
