package app.ui.panic

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTypography as TextStyles
import com.sylisec.omniiasec.R
import ui.compose.runComposable

/**
 * Button labels that depend on a flag, selected by [kind]. Kind 0 is the label of the Button that
 * PinVisibilityComposable (classId 2) shows, disabled while [flag] is set: a small spinner in the
 * Button's content colour while the flag is set, else the confirm label that classId 1's Button
 * shows (DialogButtons.pinPlaceholderContent).
 */
class ToggleButtonLabel(private val kind: Int, private val flag: Boolean) : Function3<Any?, Composer, Int, Unit> {

    override fun invoke(p1: Any?, p2: Composer, p3: Int) {
        if ((p3 and 0x11) != 16 || !p2.skipping) {
            if (flag) {
                runComposable(p2, 0) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = LocalContentColor.current,
                        strokeWidth = 2.dp
                    )
                }
            } else {
                runComposable(p2, 0) { Text(stringResource(R.string.btn_confirm), style = TextStyles.buttonLabel.copy(fontWeight = FontWeight.SemiBold)) }
            }
        } else {
            p2.skipToGroupEnd()
        }
    }
}
