package app.calls

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors

/**
 * A centred label between list sections, such as the day header of the chat
 * (chat.DateSeparator): the text in a small rounded card.
 */
@Composable
fun SectionLabel(modifier: Modifier?, dateLabel: String) {
    Box(
        modifier = (modifier ?: Modifier).fillMaxWidth().padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Surface(shape = RoundedCornerShape(12.dp), color = AppColors.Card) {
            Text(
                dateLabel,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                color = AppColors.textSecondary,
                fontSize = 12.sp,
            )
        }
    }
}
