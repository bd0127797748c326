@file:JvmName("ContactPickerRow")

package app.contactpicker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import ui.compose.runComposable

/**
 * One row of the contact picker, for callers that hold an explicit composer: the contact's name
 * after a check box that shows whether the contact is selected. A tap on the row or on the box
 * calls [onToggle].
 */
fun linkIcon(displayName: String, isSelected: Boolean, onToggle: () -> Unit, composer: Composer, i: Int) {
    runComposable(composer, i) { ContactPickerRowContent(displayName, isSelected, onToggle) }
}

@Composable
private fun ContactPickerRowContent(displayName: String, isSelected: Boolean, onToggle: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = isSelected, onCheckedChange = { onToggle() })
        Spacer(Modifier.width(12.dp))
        Text(text = displayName, color = AppColors.TextPrimary, style = AppTypography.body)
    }
}
