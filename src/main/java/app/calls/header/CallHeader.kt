package app.calls.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylisec.omniiasec.R

/**
 * Top row of the group call screen: back on the left, the call's kind (audio or video) and its
 * status (duration, connecting...) in the middle, and on the right the button that turns the call
 * into a text chat, shown only when [onSwitchToText] is given.
 */
@Composable
fun CallHeader(
    onBack: () -> Unit,
    statusText: String,
    isVideo: Boolean,
    onSwitchToText: (() -> Unit)?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.cd_back),
                tint = Color.White,
            )
        }
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                if (isVideo) Icons.Filled.Videocam else Icons.Filled.Call,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.White.copy(alpha = 0.7f),
            )
            Text(text = statusText, color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
        }
        if (onSwitchToText != null) {
            IconButton(onClick = onSwitchToText) {
                Icon(Icons.AutoMirrored.Filled.Chat, contentDescription = null, tint = Color.White)
            }
        } else {
            // Keeps the status centred when there is no button on the right.
            Spacer(Modifier.size(48.dp))
        }
    }
}
