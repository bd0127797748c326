package chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.ui.theme.AppColors
import app.ui.theme.Dimens
import app.ui.theme.Dimensions
import com.sylisec.omniiasec.R

/** Fixed composable contents of the contact menu, made once and shared. */
object ContactMenuComposables {
    /**
     * Label of the contact menu's last item, drawn like the other items of that menu: a muted icon
     * above white text.
     */
    val lastItemText: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(Dimensions.spacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                Icons.Filled.Fingerprint,
                contentDescription = null,
                modifier = Modifier.size(Dimens.iconSize),
                tint = AppColors.Muted,
            )
            Text(stringResource(R.string.contact_security_fingerprint), color = Color.White)
        }
    }
}
