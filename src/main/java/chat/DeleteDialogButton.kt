/*
 * Renders the label of a dialog text button as a composable that takes a row scope, a composer and
 * a change mask. The integer variant chooses one string resource, colour and font weight. The
 * companion holds one shared instance per variant, so callers pass a fixed object instead of
 * building a new lambda.
 */
package chat

import app.ui.theme.AppColors as ColorPalette
import com.sylisec.omniiasec.R
import androidx.compose.foundation.layout.RowScope as o1_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer as r_2
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

/** Label of a dialog text button; [variant] selects the text, colour and weight. */
class DeleteDialogButton(val variant: Int) : (o1_2, r_2, Int) -> Unit {

    override fun invoke(rowScope: o1_2, composer: r_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The when runs inside this composable lambda, so stringResource and Text are called
        // during composition.
        val label: @Composable () -> Unit = {
        when (variant) {
            // Variant 0 leaves colour and weight at the Text defaults, while variant 4 shows the
            // same close string in closeColor.
            0 -> Text(
                stringResource(R.string.btn_close)
            )
            1 -> Text(
                stringResource(R.string.chat_delete_for_all), color = ColorPalette.deleteColor,
                fontWeight = FontWeight.Bold
            )
            // Delete-for-me uses the delete colour at 70% alpha and medium weight, so it reads as
            // weaker than the bold, full-colour delete-for-all.
            2 -> Text(
                stringResource(R.string.chat_delete_for_me), color = ColorPalette.deleteColor.copy(alpha = 0.7f),
                fontWeight = FontWeight.Medium
            )
            3 -> Text(
                stringResource(R.string.btn_cancel), color = Color.White.copy(alpha = 0.7f), fontWeight = FontWeight.Medium
            )
            4 -> Text(
                stringResource(R.string.btn_close), color = ColorPalette.closeColor
            )
            // Any variant above 5, including 6 from cancelDefaultButton, falls to the else branch,
            // which renders exactly like variant 3.
            5 -> Text(
                stringResource(R.string.btn_delete), color = ColorPalette.deleteColor, fontWeight = FontWeight.Bold
            )
            else -> Text(
                stringResource(R.string.btn_cancel), color = Color.White.copy(alpha = 0.7f), fontWeight = FontWeight.Medium
            )
        }
        }
        // A composable lambda is compiled to a (Composer, Int) function; it is called in that form here.
        ((label as Any) as (r_2, Int) -> Unit)(composer, 0)
    }

    companion object {
        @JvmField val closeButton = DeleteDialogButton(0)
        @JvmField val deleteForAllButton = DeleteDialogButton(1)
        @JvmField val deleteForMeButton = DeleteDialogButton(2)
        @JvmField val cancelButton = DeleteDialogButton(3)
        @JvmField val closeOutlinedButton = DeleteDialogButton(4)
        @JvmField val deleteButton = DeleteDialogButton(5)
        @JvmField val cancelDefaultButton = DeleteDialogButton(6)
    }
}
