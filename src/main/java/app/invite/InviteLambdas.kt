package app.invite

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sylisec.omniiasec.R

/**
 * The invite screens' composable lambdas that capture nothing: the code field's label, the top
 * bar's back icon and title, and the text of its confirm button.
 */
object InviteLambdas {
    @JvmField
    val fieldLabel: @Composable () -> Unit = { Text(stringResource(R.string.invite_paste_title)) }

    @JvmField
    val contentLambda: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }

    @JvmField
    val headerLambda: @Composable () -> Unit = { Text(stringResource(R.string.invite_share_title)) }

    @JvmField
    val footerLambda: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.invite_uses_apply)) }
}
