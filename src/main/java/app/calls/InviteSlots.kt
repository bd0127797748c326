package app.calls

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.invite.InviteButtonContent
import app.invite.InviteLambdas
import com.sylisec.omniiasec.R
import ui.compose.composableAs

/**
 * The fixed slot contents of the invite screens in [ChatScreens]: the scan button, the label and
 * placeholder of the code field, the title of the validity (number of uses) dialog and the
 * regenerate button. None of them depends on state, so one instance of each is shared. The scan and
 * regenerate buttons' contents are app/invite's InviteButtonContent, the field's label
 * InviteLambdas.fieldLabel.
 */
object InviteSlots {
    val ScanButtonContent: @Composable RowScope.() -> Unit = composableAs(InviteButtonContent.scanButton)

    val CodeLabel: @Composable () -> Unit = InviteLambdas.fieldLabel

    val CodePlaceholder: @Composable () -> Unit = {
        Text(stringResource(R.string.invite_code_length))
    }

    val ValidityDialogTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.invite_generate_btn))
    }

    val RegenerateButtonContent: @Composable RowScope.() -> Unit = composableAs(InviteButtonContent.regenerateButton)
}
