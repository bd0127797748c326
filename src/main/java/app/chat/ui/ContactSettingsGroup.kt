/*
 * Draws a contact's settings rows for auto-destruct, view-once default and forward-locked default,
 * optionally inside a settings group. Kind 0 draws the rows, and any other kind wraps a kind-0
 * copy in OmniiaSettingGroup. The LazyItemScope extension at the bottom always uses kind 1. Each
 * preference row builds its click handler and trailing switch from the same contactKey, state and
 * index, 0 for view once and 1 for forward locked, so both controls refer to the same preference.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.sylisec.omniiasec.R
import settings.OmniiaSettingGroup
import settings.SettingItem
import settings.SettingItemSpacer

/**
 * Contact settings section: auto-destruct, view once default, forward locked,
 * and the list item that wraps it in a settings group.
 */
class ContactSettingsGroup(
    val description: String?,
    val contactKey: String,
    val combinedState: State<Boolean>,
    val forwardLockedState: State<Boolean>,
    val settingsState: MutableState<Boolean>,
    val kind: Int
) {
    /**
     * Kind 0 selects the rows, and every other value the group wrapper.
     */
    @Composable
    fun Content(scope: Any) {
        when (kind) {
            0 -> SettingsGroupContent()
            else -> SettingsGroupItem()
        }
    }

    /**
     * A null description is passed on as the row subtitle. The action, which is remembered without
     * keys, pairs settingsState with code 4.
     */
    @Composable
    private fun SettingsGroupContent() {
        // Auto-destruct settings
        SettingItem(
            title = stringResource(R.string.contact_auto_destruct),
            onClick = remember { BooleanStateAction(settingsState, 4) as () -> Unit },
            subtitle = description
        )

        SettingItemSpacer()

        // View once default
        val contactViewOnceKey = stringResource(R.string.contact_view_once_default)
        // remember is keyed on contactKey and combinedState, so the toggle is rebuilt when the
        // contact or state object changes. The trailing switch is rebuilt with the same arguments
        // each time its lambda runs.
        SettingItem(
            title = contactViewOnceKey,
            onClick = remember(contactKey, combinedState) {
                ContactPreferenceToggle(contactKey, combinedState, 0)
            },
            trailing = { ContactPreferenceSwitch(contactKey, combinedState, 0).Content() }
        )

        SettingItemSpacer()

        // Forward locked default
        val contactForwardLockedKey = stringResource(R.string.contact_forward_locked_default)
        // The same pattern as the view-once row, with index 1 and forwardLockedState.
        SettingItem(
            title = contactForwardLockedKey,
            onClick = remember(contactKey, forwardLockedState) {
                ContactPreferenceToggle(contactKey, forwardLockedState, 1)
            },
            trailing = { ContactPreferenceSwitch(contactKey, forwardLockedState, 1).Content() }
        )
    }

    @Composable
    private fun SettingsGroupItem() {
        // The inner copy must use kind 0; a non-zero kind would wrap groups without end.
        OmniiaSettingGroup {
            ContactSettingsGroup(
                description,
                contactKey,
                combinedState,
                forwardLockedState,
                settingsState,
                0
            ).Content(this)
        }
    }
}

/**
 * The section as a list item: the settings group (kind 1) of ContactDetailsContent, drawn in the
 * item's scope.
 */
@Composable
fun LazyItemScope.ContactSettingsGroup(
    description: String?,
    contactKey: String,
    combinedState: State<Boolean>,
    forwardLockedState: State<Boolean>,
    settingsState: MutableState<Boolean>
) {
    // Kind 1 places the rows inside OmniiaSettingGroup.
    ContactSettingsGroup(description, contactKey, combinedState, forwardLockedState, settingsState, 1).Content(this)
}
