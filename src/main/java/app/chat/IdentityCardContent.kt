/*
 * Draws one item of the profile list: a circle with the pseudonym's first letter, the pseudonym
 * over the user id, and an edit button. The lazy list calls invoke with its item scope, the
 * composer and a changed mask, and the body is skipped only when that mask and the composer both
 * allow it. The pseudonym is read from its state at each composition. The edit button writes the
 * current pseudonym into the dialog's field state before it calls the open callback, so the dialog
 * starts with the name filled in.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import com.sylisec.omniiasec.R
import ui.compose.runComposable

/**
 * The identity card of the profile list (AuthScreenContent's second item); kind 1 is the only
 * body the list uses: the own avatar (the pseudonym's initial), the pseudonym ([pseudonymState],
 * which the name change updates) with the user id under it, and the edit button, which puts the
 * current pseudonym in the edit dialog's field ([nameInputState]) and opens the dialog
 * ([onEditClick]).
 */
@Suppress("UNCHECKED_CAST")
class IdentityCardContent(
    @JvmField val onEditClick: () -> Unit,
    @JvmField val pseudonymState: MutableState<Any?>,
    @JvmField val userId: String,
    @JvmField val nameInputState: MutableState<Any?>,
    @JvmField val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    /** p1 is the LazyItemScope (not read), p2 the composer and p3 the changed mask. */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The mask arrives as Any?, so it is cast to Number before toInt.
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // Only bits 0 and 4 are tested. For example, a mask of 0x10 with a skipping composer skips
        // the body, while a mask of 0x11 or 0x01 always composes it.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return Unit
        }
        // This read is what subscribes the card to the state, so a rename recomposes it. The value
        // must be a String: null or any other type throws a ClassCastException.
        val pseudonym = pseudonymState.value as String
        runComposable(composer, 0) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier.size(56.dp).background(AppColors.accent.copy(alpha = 0.15f), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // take(1) of an empty pseudonym is empty, which leaves the circle blank. For
                    // example, "alice" shows "A".
                    Text(
                        text = pseudonym.take(1).uppercase(),
                        color = AppColors.accent,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(Modifier.width(14.dp))
                // weight(1f) gives this column all the width the circle and the button leave, so
                // long names are ellipsized instead of pushing the button out.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = pseudonym,
                        color = AppColors.textPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        text = userId,
                        style = AppTypography.caption,
                        color = AppColors.textSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The click reads pseudonymState at tap time rather than the captured local, so
                // the field gets the newest name, and it is filled before onEditClick opens the
                // dialog.
                IconButton(onClick = {
                    nameInputState.value = pseudonymState.value
                    onEditClick()
                }) {
                    Icon(
                        imageVector = Icons.Filled.Edit,
                        contentDescription = stringResource(R.string.cd_edit_name),
                        tint = AppColors.textPrimary,
                    )
                }
            }
        }
        return Unit
    }
}
