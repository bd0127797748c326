package app.pinsetup

import androidx.compose.runtime.Composable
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
}
