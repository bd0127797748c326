package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import chat.MessageBubble
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.sylisec.omniiasec.R
import settings.OmniiaSettingGroup
import settings.SettingItem
import settings.SettingItemSpacer

/**
 * Block and delete actions section, the list item that wraps it in a settings group,
 * and the message content drawn with a given color.
 */
@Suppress("UNCHECKED_CAST")
class ContactBlockSettings private constructor(
    val kind: Int,
    val blocked: Boolean,
    val content: Any?,
    val callback: Any?
) {
    /**
     * Message variant with kind fixed at 2. Here content is the message and callback the click
     * handler.
     */
    constructor(content: ChatMessageUI, blocked: Boolean, callback: () -> Unit) :
        this(2, blocked, content, callback)

    /**
     * Settings variant: content is the block state and callback the delete state. A kind of 2
     * would send these to MessageBubble, and the casts there fail.
     */
    constructor(
        blocked: Boolean,
        content: MutableState<Boolean>,
        callback: MutableState<Boolean>,
        kind: Int
    ) : this(kind, blocked, content, callback)

    @Composable
    fun Content(scope: Any) {
        // For kind 2 the caller must pass a Color as scope, or the cast throws.
        when (kind) {
            0 -> BlockSettingsContent()
            1 -> BlockSettingsItem()
            // The receiver is the color the message is drawn with
            else -> MessageBubble(content as ChatMessageUI, scope as Color, blocked, callback as () -> Unit)
        }
    }

    @Composable
    private fun BlockSettingsContent() {
        // Title and subtitle both switch on blocked, so the row shows unblock for a blocked
        // contact.
        val blockKey = if (blocked) stringResource(R.string.contact_unblock) else stringResource(R.string.contact_block)
        val blockSubtitle = if (blocked) stringResource(R.string.contact_unblock_subtitle) else stringResource(R.string.contact_block_subtitle)

        val blockState = content as MutableState<Boolean>
        SettingItem(
            title = blockKey,
            onClick = remember { BooleanStateAction(blockState, 5) as () -> Unit },
            subtitle = blockSubtitle
        )

        SettingItemSpacer()

        // Delete conversation settings item
        val deleteText = stringResource(R.string.home_delete_title)
        val deleteSubtitle = stringResource(R.string.contact_delete_subtitle)
        val deleteState = callback as MutableState<Boolean>
        SettingItem(
            title = deleteText,
            onClick = remember { BooleanStateAction(deleteState, 6) as () -> Unit },
            subtitle = deleteSubtitle
        )
    }

    @Composable
    private fun BlockSettingsItem() {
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
