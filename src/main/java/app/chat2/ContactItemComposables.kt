package app.chat2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import com.cyvofen.govchat.core.model.ContactUI

/** Contact rows of the lists that MentionItemRenderer fills with ContactUI items. */
object ContactItemComposables {
    /** One contact: its name; a tap hands the contact on through [onClick]. */
    @JvmStatic
    @Composable
    fun renderContactRow(contact: ContactUI, onClick: () -> Unit) {
        Text(
            text = contact.name,
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
            color = AppColors.TextPrimary,
            style = AppTypography.body,
        )
    }
}
