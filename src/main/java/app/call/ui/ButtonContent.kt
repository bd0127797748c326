/*
 * Maps an integer kind to the label composable placed in a dialog button's row, choosing the
 * string resource, color and weight; any kind other than 1, 2 or 3 falls through to the bold
 * accent confirmation label.
 */
package app.call.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.AppColors as ColorPalette
import com.sylisec.omniiasec.R

/**
 * Texte des boutons (confirmer / annuler) des dialogues de modération.
 */
fun ButtonContent(
    kind: Int,
): @Composable RowScope.() -> Unit = {
    when (kind) {
        1 -> Text(text = stringResource(R.string.btn_cancel), color = ColorPalette.muted)

        // Kind 2 is the only label drawn in the danger color.
        2 -> Text(text = stringResource(R.string.gc_mod_retirer_confirmer), color = ColorPalette.danger, fontWeight = FontWeight.Bold)

        3 -> Text(text = stringResource(R.string.btn_cancel), color = ColorPalette.accent)

        else -> Text(text = stringResource(R.string.gc_mod_parole_tous_confirmer), color = ColorPalette.accent, fontWeight = FontWeight.Bold)
    }
}
