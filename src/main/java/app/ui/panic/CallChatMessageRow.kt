package app.ui.panic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import com.cyvofen.govchat.core.model.ChatMessageUI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ui.compose.runComposable

/**
 * One row of the call chat panel's message list, as ValueSetter kind 5 hands it to items(list)
 * (kind 15): the message at the row's index in a rounded card, its text over the encrypted badge
 * and the hour it was written (ComposeContentRenderer case 2).
 */
class CallChatMessageRow(
    private val items: List<*>,
    private val kind: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val message = items[index] as ChatMessageUI
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(message.timestamp))
        runComposable(composer, 0) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(AppColors.surface),
            ) {
                ComposeContentRenderer(2, message.text, time).invoke(currentComposer, 0)
            }
        }
    }
}
