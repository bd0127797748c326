/*
 * Renders a contact in three forms chosen by kind: a centred header, a card that holds that
 * header, and a set of dropdown menu items. The header shows the avatar, the name with an icon
 * button, an online dot and label, an optional secondary line and an end-to-end badge. The card
 * form builds a kind-0 instance inside a Card. The menu form reuses the four Any? slots to carry
 * four actions: primaryAction is stored in avatarName, alternateAction in subtitle, itemAction in
 * alias and lastItemAction in fallbackName. MenuItems casts them back in that same order. All
 * three forms share the one MutableState<Boolean> field, which every click action receives.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import avatar.AvatarDefaults
import avatar.ContactAvatar
import chat.ContactMenuComposables
import com.sylisec.omniiasec.R
import conversation.ToggleMenuAction
import icons.AppIcons
import menuactions.MenuAction
import app.chat.ChatButtonContent
import app.ui.theme.AppColors

/**
 * Contact information card with avatar, name, online status and E2E badge,
 * the card wrapper used as a list item, and the contact dropdown menu items.
 */
@Suppress("UNCHECKED_CAST")
class ContactItemView private constructor(
    val kind: Int,
    val avatarName: Any?,
    val online: Boolean,
    val subtitle: Any?,
    val alias: Any?,
    val fallbackName: Any?,
    val state: MutableState<Boolean>
) {
    /**
     * Text variant: pass kind 0 for the header or 1 for the card. Any other kind routes to
     * MenuItems, whose casts expect functions in these String slots.
     */
    constructor(
        avatarName: String?,
        online: Boolean,
        subtitle: String?,
        alias: String?,
        fallbackName: String?,
        state: MutableState<Boolean>,
        kind: Int
    ) : this(kind, avatarName, online, subtitle, alias, fallbackName, state)

    // Dropdown menu variant: the four actions are stored in the shared fields
    constructor(
        online: Boolean,
        primaryAction: () -> Unit,
        alternateAction: () -> Unit,
        itemAction: () -> Unit,
        lastItemAction: () -> Unit,
        state: MutableState<Boolean>
    ) : this(2, primaryAction, online, alternateAction, itemAction, lastItemAction, state)

    @Composable
    fun Content(scope: Any) {
        // Kind 0 selects the header, kind 1 the card, and every other value the menu items.
        when (kind) {
            0 -> ContactItem()
            1 -> ContactCard()
            else -> MenuItems()
        }
    }

    @Composable
    private fun ContactItem() {
        // These casts hold for the text constructor, which stores only String? values in these
        // slots.
        val name = avatarName as String?
        val secondaryName = subtitle as String?
        val displayName = alias as String?
        val fallback = fallbackName as String?

        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The avatar uses the same online flag that drives the status dot and label below.
            ContactAvatar(name = name, size = AvatarDefaults.LargeSize, online = online)

            Spacer(modifier = Modifier.height(16.dp))

            // Contact name
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The alias wins over fallbackName, so alias null and fallbackName "X" shows "X".
                // If both are null, the cast to String throws, so at least one must be set.
                Text(
                    text = (displayName ?: fallback) as String,
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
                // This is the header's only click target, and it hands state with code 3 to
                // BooleanStateAction. remember has no keys, so the first action built is kept.
                IconButton(
                    onClick = remember { BooleanStateAction(state, 3) as () -> Unit },
                    modifier = Modifier.size(32.dp),
                    content = ContactComposables.iconButtonContent
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Status
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An 8 dp dot whose colour follows online; it sits next to the matching text
                // label.
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(if (online) AppColors.OnlineIndicator else AppColors.Muted)
                )
                // The text and its colour both switch on online, matching the dot.
                Text(
                    text = if (online) stringResource(R.string.status_online) else stringResource(R.string.contact_offline),
                    color = if (online) AppColors.OnlineText else AppColors.Muted,
                    fontSize = 14.sp
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Status detail
            if (secondaryName != null && secondaryName != (displayName ?: fallback)) {
                Text(
                    text = secondaryName,
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 13.sp
                )
                Spacer(modifier = Modifier.height(16.dp))
            } else {
                Spacer(modifier = Modifier.height(4.dp))
            }

            // E2E badge
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(AppColors.Accent.copy(alpha = 0.15f))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge is drawn on every render; no field here affects it.
                Icon(
                    imageVector = AppIcons.encryption(),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = AppColors.Accent
                )
                Text(
                    text = stringResource(R.string.home_e2e_active),
                    color = AppColors.Accent,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }

    @Composable
    private fun ContactCard() {
        // The header inside the card must be kind 0. Passing 1 would build another card within
        // itself without end.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = AppColors.CardBackground)
        ) {
            ContactItemView(
                avatarName as String?,
                online,
                subtitle as String?,
                alias as String?,
                fallbackName as String?,
                state,
                0
            ).Content(this)
        }
    }

    @Composable
    private fun MenuItems() {
        // These slot-to-action casts mirror the menu constructor's argument order; changing one
        // without the other breaks the casts.
        val lastItemAction = fallbackName as () -> Unit
        val itemAction = alias as () -> Unit
        val alternateAction = subtitle as () -> Unit
        val primaryAction = avatarName as () -> Unit

        // The remember keys are online and both actions, so the toggle is rebuilt when any of them
        // changes; state is not a key.
        DropdownMenuItem(
            text = { ChatButtonContent(6, online).invoke(androidx.compose.runtime.currentComposer, 0) },
            onClick = remember(online, primaryAction, alternateAction) {
                ToggleMenuAction(online, primaryAction, alternateAction, state)
            }
        )
        // Rebuilt only when itemAction changes; the state and the code 5 are fixed at
        // construction.
        DropdownMenuItem(
            text = { ChatButtonContent(7, online).invoke(androidx.compose.runtime.currentComposer, 0) },
            onClick = remember(itemAction) { MenuAction(itemAction, state, 5) }
        )
        // The label comes from a shared composable; the click pairs lastItemAction with the state
        // and code 6.
        DropdownMenuItem(
            text = ContactMenuComposables.lastItemText,
            onClick = remember(lastItemAction) { MenuAction(lastItemAction, state, 6) }
        )
    }
}
