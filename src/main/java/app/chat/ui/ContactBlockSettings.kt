/*
 * Draws a contact's block and delete actions as two settings rows, optionally inside a settings
 * group. The kind field chooses the path: kind 0 draws the rows directly, and any other kind wraps
 * a fresh kind-0 instance in OmniiaSettingGroup. The LazyItemScope extension at the bottom builds
 * kind 1, so a list item goes through group, then kind 0, then rows. The two MutableState<Boolean>
 * values are stored as Any? in content and callback and cast back where they are used; the public
 * constructor only accepts MutableState<Boolean>, so those casts hold.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.sylisec.omniiasec.R
import settings.OmniiaSettingGroup
import settings.SettingItem
import settings.SettingItemSpacer

/**
 * Block and delete actions section, and the list item that wraps it in a settings group.
 */
@Suppress("UNCHECKED_CAST")
class ContactBlockSettings private constructor(
    val kind: Int,
    val blocked: Boolean,
    val content: Any?,
    val callback: Any?
) {
    /** Settings variant: content is the block state and callback the delete state. */
    constructor(
        blocked: Boolean,
        content: MutableState<Boolean>,
        callback: MutableState<Boolean>,
        kind: Int
    ) : this(kind, blocked, content, callback)

    /**
     * Picks the body from kind. For example, kind 0 draws the two rows, while kind 1 or any other
     * non-zero value draws the group wrapper.
     */
    @Composable
    fun Content(scope: Any) {
        when (kind) {
            0 -> BlockSettingsContent()
            else -> BlockSettingsItem()
        }
    }

    @Composable
    private fun BlockSettingsContent() {
        // Both texts depend on blocked: when it is true the row offers unblocking, otherwise
        // blocking.
        val blockKey = if (blocked) stringResource(R.string.contact_unblock) else stringResource(R.string.contact_block)
        val blockSubtitle = if (blocked) stringResource(R.string.contact_unblock_subtitle) else stringResource(R.string.contact_block_subtitle)

        // remember has no keys, so the action built on first composition stays for this call site
        // even if a different state object is passed later.
        val blockState = content as MutableState<Boolean>
        SettingItem(
            title = blockKey,
            onClick = remember { BooleanStateAction(blockState, 5) as () -> Unit },
            subtitle = blockSubtitle
        )

        // Separates the block row from the delete row.
        SettingItemSpacer()

        // Delete conversation settings item
        val deleteText = stringResource(R.string.home_delete_title)
        val deleteSubtitle = stringResource(R.string.contact_delete_subtitle)
        // callback holds the delete state, which is the second state given to the constructor.
        val deleteState = callback as MutableState<Boolean>
        SettingItem(
            title = deleteText,
            onClick = remember { BooleanStateAction(deleteState, 6) as () -> Unit },
            subtitle = deleteSubtitle
        )
    }

    @Composable
    private fun BlockSettingsItem() {
        // The inner instance must use kind 0; a non-zero kind would reach this wrapper again and
        // nest groups without end.
        OmniiaSettingGroup {
            ContactBlockSettings(
                blocked,
                content as MutableState<Boolean>,
                callback as MutableState<Boolean>,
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
fun LazyItemScope.ContactBlockSettings(
    blocked: Boolean,
    content: MutableState<Boolean>,
    callback: MutableState<Boolean>
) {
    // Kind 1 selects the group wrapper, so the rows appear inside OmniiaSettingGroup.
    ContactBlockSettings(blocked, content, callback, 1).Content(this)
}
