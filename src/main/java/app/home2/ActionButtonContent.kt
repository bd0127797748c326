/*
 * Supplies the content of two row buttons as Function3 values, each invoked with a RowScope, a
 * Composer and an int of flags. kind 0 draws a Delete icon, a gap of Spacing.iconLabelGap and the
 * btn_delete label. Any other kind draws only the btn_cancel label in AppColors.cancelText. Both
 * branches use the same flag test to skip drawing, and both return Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home2

import androidx.compose.ui.Modifier as p_2

import com.sylisec.omniiasec.R

import androidx.compose.material3.Icon

import androidx.compose.foundation.layout.RowScope as o1_2
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete

import androidx.compose.runtime.Composer as r_2

import app.ui.theme.AppColors
import app.ui.theme.Dimens
import app.ui.theme.Spacing
import androidx.compose.ui.res.stringResource
import app.chat2.composableValue
import app.storage.storageText

/**
 * kind picks the branch in invoke: 0 gives the delete content, and every other value, not only 1,
 * gives the cancel content.
 */
class ActionButtonContent(val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    companion object {
        /**
         * Shared instances for kind 0 and kind 1, held once by the companion.
         */
        val deleteButton = ActionButtonContent(0)
        val cancelButton = ActionButtonContent(1)
    }

    /**
     * a must be a RowScope, b a Composer and c a non-null Number, or the casts throw; the result
     * is Unit on every path.
     */
    override fun invoke(a: Any?, b: Any?, c: Any?): Any {
        return when (kind) {
            0 -> {
                val buttonScope = a as o1_2
                val composer = b as r_2
                // The test below masks these flags with 0x11: flags 16 gives 16, so the group is
                // skipped when composer.skipping is true, while flags 17 or 0 give 17 or 0 and the
                // content is drawn.
                val flags = (c as Number).toInt()
                // Nothing changed and the composer may skip this group
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val icon = Icons.Filled.Delete
                    val iconSize = Dimens.iconSize
                    val modifier = p_2
                    (@androidx.compose.runtime.Composable { Icon(icon, null, modifier.size(iconSize)) } as (r_2, Int) -> Unit)(composer, 0)
                    (@androidx.compose.runtime.Composable { Spacer(modifier.width(Spacing.iconLabelGap)) } as (r_2, Int) -> Unit)(composer, 0)
                    // Icon, spacer and label are emitted in this order, so the label follows the
                    // icon within the row.
                    storageText(
                        composableValue(composer) { stringResource(R.string.btn_delete) },
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        131070
                    )
                }
                Unit
            }
            else -> {
                val buttonScope = a as o1_2
                val composer = b as r_2
                val flags = (c as Number).toInt()
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val textColor = AppColors.cancelText
                    // Unlike the delete label, this call passes textColor as its third argument,
                    // 384 where the delete call passes 0, and 131066 instead of 131070; no icon or
                    // spacer is drawn.
                    storageText(
                        composableValue(composer) { stringResource(R.string.btn_cancel) },
                        null,
                        textColor,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        384,
                        0,
                        131066
                    )
                }
                Unit
            }
        }
    }
}
