/*
 * Fills the group details lazy list in a fixed order: full header, section header, a styled slot,
 * the call policy group, another slot, the contact settings block, an owner-only menu entry, the
 * member count row, an admin-only menu entry, one row per member and a footer section header. The
 * class is itself a LazyListScope function, so it can be passed wherever list content is expected.
 * The callbacks and flags it holds are only forwarded to child content objects.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.chat.GroupCallMenuContent
import app.chat.SectionHeader
import chat.ChatItemMapper
import app.lists.IndexedContentTypeLambda
import app.lists.IndexedKeyLambda
import app.storage.ScreenContentLambda
import com.cyvofen.govchat.core.model.GroupDetailsUiState
import ui.compose.composableAs

class GroupDetailsLazyContent(
    private val uiState: GroupDetailsUiState,
    private val onHeaderAction: () -> Unit,
    private val onSettingsAction: () -> Unit,
    private val onFooterAction: () -> Unit,
    private val onSettingChange: (Any?) -> Unit,
    private val onOptionChange: (Any?) -> Unit,
    private val onMemberClick: (Any?) -> Unit,
    private val groupName: String,
    private val callPolicyState: MutableState<Boolean>,
    private val ownerState: MutableState<Boolean>,
    private val adminState: MutableState<Boolean>,
    private val canEdit: Boolean,
    private val optionEnabled: Boolean,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Mode 0 gives the avatar, name and member count block.
        scope.item { GroupHeaderItem(uiState, 0)(this) }

        scope.item { SectionHeader(10, onHeaderAction)(this, currentComposer, 0) }

        // Fixed headers reuse the shared content lambdas from GroupListSlotStyles.
        scope.item(content = composableAs(GroupListSlotStyles.ListItemSlotB))

        // Mode 1 wraps the call policy row inside a setting group.
        scope.item { GroupCallPolicySection(uiState, callPolicyState, 1)(this) }

        scope.item(content = composableAs(GroupListSlotStyles.ListItemSlotC))

        scope.item {
            // Child content objects are called directly with the item scope and currentComposer
            // inside each item's content block.
            ContactSettingsBlock(onSettingsAction, groupName, onSettingChange, canEdit, onOptionChange, optionEnabled, 1)(this, currentComposer, 0)
        }

        // Owner-only entry
        if (uiState.isCurrentUserOwner) {
            scope.item { GroupCallMenuContent(ownerState, 3)(this, currentComposer, 0) }
        }

        // Mode 1 gives only the member count row, placed just before the members.
        scope.item { GroupHeaderItem(uiState, 1)(this) }

        // Admin-only entry
        if (uiState.isCurrentUserAdmin) {
            scope.item { GroupCallMenuContent(adminState, 4)(this, currentComposer, 0) }
        }

        // The members list is read once, so the count, key lambda, content type lambda and row
        // content all index the same list.
        val members = uiState.members
        scope.items(
            count = members.size,
            key = IndexedKeyLambda(16, ChatItemMapper(29), members),
            contentType = IndexedContentTypeLambda(11, members)
        ) { index ->
            ScreenContentLambda(members, uiState, onMemberClick, 4)(this, index, currentComposer, 0)
        }

        // The footer section header follows the last member row.
        scope.item { SectionHeader(9, onFooterAction)(this, currentComposer, 0) }
    }
}
