package app.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sylisec.omniiasec.R

/** Button contents that capture nothing: the confirming button's text and the dismissing one's. */
object HomeLambdas {
    @JvmField
    val primary: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_confirm)) }

    @JvmField
    val secondary: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_cancel)) }
}
