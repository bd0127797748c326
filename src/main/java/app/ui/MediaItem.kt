package app.ui

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector
import com.sylisec.omniiasec.R

/**
 * The main screens reached from the bottom bar of the home scaffold: the conversations (home) and
 * the settings. [route] is the screen's route in the navigation graph, [key] a stable name for
 * pickers, [labelRes] and [icon] what the bar shows.
 */
enum class MediaItem(
    val route: String,
    val key: String,
    @StringRes val labelRes: Int,
    val icon: ImageVector,
) {
    Messages("home", "messages", R.string.tabs_messages, Icons.AutoMirrored.Filled.Chat),
    Settings("security", "settings", R.string.tabs_settings, Icons.Filled.Settings);

    companion object {
        /** Every screen, in bar order, for code that builds one destination per screen. */
        @JvmField
        val ALL: List<MediaItem> = entries
    }
}
