package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import avatar.GroupAvatar
import com.sylisec.omniiasec.R
import settings.SettingItem

/**
 * The options card of the create-group screen: one row that shows the chosen preset [avatar]
 * (its icon on a tint of its colour); a tap raises [pickerState], which opens the avatar picker.
 */
@Composable
fun GroupOptionItems(avatar: GroupAvatar, pickerState: MutableState<Boolean>) {
    SettingItem(
        title = stringResource(R.string.group_default_desc),
        onClick = { pickerState.value = true },
        trailing = {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(avatar.color.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(avatar.icon, contentDescription = null, tint = avatar.color, modifier = Modifier.size(22.dp))
            }
        },
    )
}
