package app.chat

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette
import ui.compose.runComposable

/**
 * The leading icon of the biometric row of the settings (app.chat.SettingsScreenContent index 1),
 * the block of a composable lambda of (Composer, Int): a fingerprint of 24, in the accent of the
 * app's switch (ColorPalette.colorSlotF) while [state] holds true, otherwise white at half alpha
 * like the other settings icons. [index] 0 is the only kind.
 */
class BiometricIcon(
    @JvmField val state: State<*>,
    @JvmField val index: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val tint = if (state.value as Boolean) Color(ColorPalette.colorSlotF.toULong()) else Color.White.copy(alpha = 0.5f)
        runComposable(composer, 0) { Icon(Icons.Filled.Fingerprint, contentDescription = null, modifier = Modifier.size(24.dp), tint = tint) }
    }
}
