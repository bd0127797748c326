/*
 * Supplies a screen's top bar as a slot object that the host calls with its composer and change
 * flags; only kind 1 draws anything, a back arrow button at the start of a full-width row.
 */
package bi

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.theme.AppColors
import app.ui.theme.Dimensions
import com.sylisec.omniiasec.R
import ui.compose.runComposable

/**
 * Composable slot taking the composer and its change flags. Kind 1 is the About screen's top
 * bar: a back button that calls [onBack].
 */
class c_2(val kind: Int, val onBack: Function0<*>) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Any kind other than 1 falls through and draws nothing, leaving the slot empty.
        when (kind) {
            1 -> {
                // The low two bits of changed hold this slot's own change state, and 2 means
                // nothing it reads has changed; then, if the composer allows skipping, the
                // previous bar is kept, e.g. changed = 6 gives 6 and 3 = 2.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = Dimensions.spacingXs, vertical = Dimensions.spacingSm),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // onBack is typed Function0<*>, so it is wrapped in a new lambda and
                            // its result ignored.
                            IconButton(onClick = { onBack() }) {
                                Icon(
                                    Icons.AutoMirrored.Filled.ArrowBack,
                                    contentDescription = stringResource(R.string.cd_back),
                                    tint = AppColors.textPrimary,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
