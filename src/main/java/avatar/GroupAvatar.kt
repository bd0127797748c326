package avatar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Work
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.theme.AppColors

/**
 * The preset avatars a new group can take. The create-group screen keeps only the [key] (saved
 * across configuration changes) and rebuilds the avatar from it with [fromKey]; the key is what
 * the create request sends as the group's avatar. Each preset is drawn as its [icon] tinted with
 * its [color].
 */
enum class GroupAvatar(val key: String, val icon: ImageVector, val color: Color) {
    GROUP("group", Icons.Filled.Groups, AppColors.Primary),
    WORK("work", Icons.Filled.Work, AppColors.Read),
    SHIELD("shield", Icons.Filled.Shield, AppColors.Success),
    STAR("star", Icons.Filled.Star, AppColors.Warning),
    FORUM("forum", Icons.Filled.Forum, AppColors.tertiary),
    LOCK("lock", Icons.Filled.Lock, AppColors.Error);

    companion object {
        /**
         * The preset whose key is [key]; an empty or unknown key (the screen starts with "") gives
         * the first preset.
         */
        fun fromKey(key: String): GroupAvatar = entries.firstOrNull { it.key == key } ?: GROUP
    }
}
