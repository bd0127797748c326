package app.header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylisec.omniiasec.R

/**
 * Top row of the one-to-one call screen: back, the call's [status] (duration or connecting) and,
 * when [onShare] is given, the button that invites more participants. Over video ([showVideo]) the
 * row gets a dark fade so that it stays readable.
 */
@Composable
fun CallTopBar(status: String, showVideo: Boolean, onBack: () -> Unit, onShare: (() -> Unit)?) {
    val background = if (showVideo) {
        Modifier.background(Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.6f), Color.Transparent)))
    } else {
        Modifier
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(background)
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
        Text(
            text = status,
            modifier = Modifier.weight(1f),
            color = Color.White.copy(alpha = 0.8f),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        if (onShare != null) {
            IconButton(onClick = onShare) {
                Icon(
                    Icons.Filled.PersonAdd,
                    contentDescription = stringResource(R.string.call_add_participants),
                    tint = Color.White,
                )
            }
        } else {
            // Keeps the status centred when there is no button on the right.
            Spacer(Modifier.size(48.dp))
        }
    }
}
