package app.pinsetup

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
}
