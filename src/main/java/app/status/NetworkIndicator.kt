/*
 * Shows a warning row, a red Wi-Fi-off icon beside the disconnected-call text, only when
 * networkAvailable is false. While the network is up the composable emits nothing, so it takes no
 * space in the caller's layout.
 */
package app.status

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.StatusError
import com.sylisec.omniiasec.R

/** Warns under the call controls that the network is gone; shows nothing while it is available. */
@Composable
fun NetworkIndicator(networkAvailable: Boolean) {
    // Returning before Row means no node is emitted at all, rather than an empty or hidden row.
    if (networkAvailable) return
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the text next to it already says the same
        // thing.
        Icon(
            Icons.Filled.WifiOff,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = StatusError,
        )
        Text(text = stringResource(R.string.call_status_disconnected), color = StatusError, fontSize = 13.sp)
    }
}
