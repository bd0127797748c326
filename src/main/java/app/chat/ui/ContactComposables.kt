package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sylisec.omniiasec.R

/** Fixed composable contents of the contact views, made once and shared. */
object ContactComposables {
    /** The pencil of the button next to the contact's name, which opens the rename dialog. */
    val iconButtonContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Edit,
            contentDescription = stringResource(R.string.contact_rename_local),
            modifier = Modifier.size(16.dp),
            tint = Color.White.copy(alpha = 0.6f),
        )
    }
}
