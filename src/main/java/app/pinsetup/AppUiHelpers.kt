package app.pinsetup

import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.security.BlockedUserItem
import app.ui.theme.AppColors
import app.ui.theme.AppShapes
import app.ui.theme.AppTypography
import app.ui.theme.Dimensions
import com.sylisec.omniiasec.R
import ui.compose.runComposable
import app.auth.AuthViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object AppUiHelpers {

    /**
     * Time shown on a conversation or call row: the hour ("HH:mm", 24-hour clock, device time
     * zone) for today, else the day ("dd/MM"); a zero or negative timestamp (no message yet) shows
     * nothing.
     */
    @JvmStatic
    fun formatTimestamp(timestamp: Long): String {
        if (timestamp <= 0L) return ""
        val then = Calendar.getInstance().apply { timeInMillis = timestamp }
        val now = Calendar.getInstance()
        val sameDay = then.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
        val pattern = if (sameDay) "HH:mm" else "dd/MM"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timestamp))
    }

    /**
     * The content of the pin_setup route: [PinSetupScreen]. onPinSet runs once the PIN is saved,
     * onSkip keeps the password, and onBack (null when there is nowhere to go back to) shows a
     * back arrow.
     */
    @Composable
    fun PinSetupContent(
        viewModel: AuthViewModel,
        onPinSet: () -> Unit,
        onSkip: () -> Unit,
        onBack: (() -> Unit)?,
    ) {
        PinSetupScreen(viewModel, onPinSet, onSkip, onBack)
    }

    /**
     * The header of the blocked contacts list, as ObraTroHeader is for the linked devices: the
     * title, and the count once loading is over. Explicit-composer form, in its callers' order.
     */
    @JvmStatic
    fun BlockedListHeader(count: Int, changed: Int, composer: Composer, isLoading: Boolean) {
        runComposable(composer, changed) {
            Column(
                modifier = Modifier
                    .padding(horizontal = Dimensions.spacingLg)
                    .fillMaxWidth()
                    .clip(AppShapes.card)
                    .background(AppColors.surface)
                    .padding(Dimensions.spacingLg),
                verticalArrangement = Arrangement.spacedBy(Dimensions.spacingXs),
            ) {
                Text(stringResource(R.string.blocked_list), color = AppColors.textPrimary, style = AppTypography.body)
                if (!isLoading) {
                    Text(count.toString(), color = AppColors.textMuted, style = AppTypography.bodySmall)
                }
            }
        }
    }

    /**
     * One blocked contact: the name (the id when the name could not be read) and the Unblock
     * button, a spinner while the unblock is under way. Explicit-composer form.
     */
    @JvmStatic
    fun BlockedContactItem(item: BlockedUserItem, onUnblock: () -> Unit, composer: Composer, changed: Int) {
        runComposable(composer, changed) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = Dimensions.spacingLg, vertical = Dimensions.spacingXs),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(item.displayName ?: item.userId, modifier = Modifier.weight(1f), color = AppColors.textPrimary, style = AppTypography.body)
                if (item.isUnblocking) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    TextButton(onClick = onUnblock) { Text(stringResource(R.string.contact_unblock_btn)) }
                }
            }
        }
    }
}
