package app.chat

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.security.hasPanicPin
import app.ui.avatar.toggleSwitch
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.sylisec.omniiasec.R
import settings.OmniiaSettingGroup
import settings.SettingItem
import ui.compose.runComposable

/**
 * Composable content lambdas of the profile list and the chat input; [kind] picks the body:
 * 0 is the disappearing-messages row of the profile's privacy section (first is the current
 * duration label, second the state that opens the duration dialog) and the blocked-contacts row
 * under it (third opens the list), 1 is the profile's panic-mode
 * group (first is the context that tells whether a panic PIN is set, second opens the panic
 * setup), and 6 is the reply preview above the chat input, shown inside AnimatedVisibility while
 * a message is being replied to (first cancels the reply, second is that message).
 */
@Suppress("UNCHECKED_CAST")
class ComposeLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any? = null,
) : (Any?, Any?, Any?) -> Any? {

    constructor(kind: Int, ttlLabel: String, dialogState: MutableState<Any?>, onBlockedClick: () -> Unit) :
        this(kind, ttlLabel as Any?, dialogState as Any?, onBlockedClick as Any?)

    constructor(kind: Int, context: Context, onClick: () -> Unit) :
        this(kind, context as Any?, onClick as Any?)

    constructor(kind: Int, onCancelReply: () -> Unit, replyingTo: ChatMessageUI?) :
        this(kind, onCancelReply as Any?, replyingTo as Any?)

    /**
     * p1 is the item's scope (a LazyItemScope, or the AnimatedVisibilityScope for kind 6) and is
     * not read; p2 is the composer and p3 the changed mask. The body is skipped when the mask says
     * nothing changed and the composer allows it.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return Unit
        }
        when (kind) {
            0 -> {
                val ttlLabel = first as String
                val dialogState = second as MutableState<Any?>
                runComposable(composer, 0) { Column {
                    // Same row shape as the other privacy rows: a round leading icon, the title
                    // with the current duration under it, and a chevron; a tap opens the dialog.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { dialogState.value = true }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier.size(40.dp).clip(CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_destruction),
                                contentDescription = null,
                                modifier = Modifier.size(30.dp),
                                tint = AppColors.highlightColor,
                            )
                        }
                        Spacer(Modifier.width(14.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = stringResource(R.string.settings_auto_destruct),
                                style = AppTypography.body,
                                color = AppColors.textPrimary,
                            )
                            Spacer(Modifier.height(2.dp))
                            Text(text = ttlLabel, style = AppTypography.caption, color = AppColors.textSecondary)
                        }
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = AppColors.textPrimary.copy(alpha = 0.5f),
                        )
                    }
                    // Under it, as in the settings' privacy group, the blocked contacts (third opens them).
                    SettingItem(title = stringResource(R.string.settings_blocked), onClick = third as () -> Unit)
                } }
            }
            1 -> {
                val context = first as Context
                val onClick = second as () -> Unit
                runComposable(composer, 0) {
                    // The panic PIN is read on every composition, so the row shows the current
                    // state when the profile comes back from the panic setup.
                    val active = context.hasPanicPin()
                    OmniiaSettingGroup {
                        SettingItem(
                            title = stringResource(R.string.settings_section_panic),
                            onClick = onClick,
                            subtitle = stringResource(if (active) R.string.panic_active else R.string.panic_inactive),
                            trailing = { toggleSwitch(active, { onClick() }, null, currentComposer, 0) },
                        )
                    }
                }
            }
            else -> {
                // Kind 6. AnimatedVisibility keeps composing this content during its exit, after
                // the reply was cleared; nothing is drawn then.
                val onCancelReply = first as () -> Unit
                val replyingTo = second as ChatMessageUI?
                runComposable(composer, 0) {
                    if (replyingTo != null) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(AppColors.surface)
                                .padding(start = 16.dp, top = 8.dp, end = 4.dp, bottom = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier
                                    .width(3.dp)
                                    .height(36.dp)
                                    .background(AppColors.accent, RoundedCornerShape(2.dp)),
                            )
                            Spacer(Modifier.width(10.dp))
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = replyingTo.sender,
                                    color = AppColors.accent,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                Text(
                                    text = replyingTo.replyPreviewText,
                                    color = AppColors.textSecondary,
                                    fontSize = 13.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                            IconButton(onClick = onCancelReply) {
                                Icon(
                                    imageVector = Icons.Filled.Close,
                                    contentDescription = stringResource(R.string.cd_close),
                                    tint = AppColors.textSecondary,
                                )
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
