package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sylisec.omniiasec.R

/**
 * Texts of the confirm and dismiss buttons that ComposableKeys hands to DeviceLinkContent 18 and
 * 19 (both close the dialog that their state shows).
 */
object ActionLabels {
    @JvmField
    val confirm: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_confirm)) }

    @JvmField
    val dismiss: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_cancel)) }
}
