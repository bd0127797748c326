package app.calls

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sylisec.omniiasec.R

/**
 * The fixed slot contents of the invite screens in [ChatScreens]: the scan button, the label and
 * placeholder of the code field, the title of the validity (number of uses) dialog and the
 * regenerate button. None of them depends on state, so one instance of each is shared.
 */
object InviteSlots {
    val ScanButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.QrCode, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.invite_scan_btn))
    }

    val CodeLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.invite_paste_title))
    }

    val CodePlaceholder: @Composable () -> Unit = {
        Text(stringResource(R.string.invite_code_length))
    }

    val ValidityDialogTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.invite_generate_btn))
    }

    val RegenerateButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.invite_regenerate))
    }
}
