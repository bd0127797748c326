package components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontFamily
import app.ui.theme.AppColors
import app.ui.theme.AppShapes
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import app.ui.theme.Spacing
import ui.compose.runComposable

/**
 * An identity fingerprint as the verification screen shows it: monospace text in the primary color
 * inside a bordered card-shaped box. The same composable as app.chat2.ChatComposables.FingerprintBox.
 */
object FingerprintComponents {

    /** Explicit-composer form, as the decompiled screens call it; a null [modifier] means Modifier. */
    @JvmStatic
    fun fingerprintText(changed: Int, modifier: Modifier?, fingerprint: String, composer: Composer) {
        runComposable(composer, 0) { FingerprintText(fingerprint, modifier ?: Modifier) }
    }

    @Composable
    fun FingerprintText(fingerprint: String, modifier: Modifier = Modifier) {
        val shape = AppShapes.CARD
        Box(
            modifier = modifier
                .clip(shape)
                .background(AppColors.FINGERPRINT_BACKGROUND, RectangleShape)
                .border(Dimens.BORDER, AppColors.FINGERPRINT_BORDER, shape)
                .padding(horizontal = Spacing.HORIZONTAL, vertical = Spacing.VERTICAL),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                fingerprint,
                color = AppColors.PRIMARY,
                style = AppTypography.CODE.copy(fontFamily = FontFamily.Monospace),
            )
        }
    }
}
