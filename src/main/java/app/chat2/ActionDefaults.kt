package app.chat2

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import com.sylisec.omniiasec.R

/**
 * Content of the trailing dismiss button of ChatMessageComposable's link-preview row: the close
 * icon at 18 dp in the grey of secondary text, the same icon as DialogComposableKeys.CloseKey.
 */
object ActionDefaults {
    @JvmField
    val Default: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, stringResource(R.string.cd_close), Modifier.size(18.dp), tint = AppColors.textSecondary)
    }
}
