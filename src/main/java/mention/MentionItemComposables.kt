package mention

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import com.cyvofen.govchat.core.model.MentionCandidate

/** Rows of the mention suggestions that the chat input shows above its text field. */
object MentionItemComposables {
    /** One mention suggestion: the candidate's display name after "@"; a tap picks the candidate. */
    @JvmStatic
    @Composable
    fun renderMentionItem(candidate: MentionCandidate, onClick: () -> Unit) {
        Text(
            text = "@" + candidate.displayName,
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
            color = AppColors.TextPrimary,
            style = AppTypography.body,
        )
    }
}
