package chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import com.sylisec.omniiasec.R

// Contents of the two cards that replace the input bar when the chat cannot send
// (ChatScreenContent4): LoadingSpinner for a blocked contact, SecondaryLoadingSpinner otherwise.
// They are the bodies of ChatDialogContent variants 6 and 5.

/** Card content of LoadingSpinner: the block icon and "You blocked this contact." */
@Composable
fun ChatLoadingSpinnerContent() {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Block, contentDescription = null, modifier = Modifier.size(16.dp), tint = AppColors.deleteColor)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            stringResource(R.string.chat_blocked_contact),
            color = AppColors.textSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** Card content of SecondaryLoadingSpinner: the "not a participant" notice. */
@Composable
fun SecondaryLoadingSpinnerContent() {
    Text(
        stringResource(R.string.chat_not_participant),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        color = AppColors.textSecondary,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium,
    )
}
