package app.auth.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import com.sylisec.omniiasec.R

/**
 * Button labels of the authentication screen, the same ones AuthDialogSlots draws as kinds 0 and
 * 1: "Retry", and the smaller "Use another method" link that dismisses the screen.
 */
object AuthButtonLabels {
    val retry: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.btn_retry))
    }

    val dismiss: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.auth_use_other_method), color = AppColors.Primary, fontSize = 13.sp)
    }
}
