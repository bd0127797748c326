/*
 * Shows the call_chat_empty string in hint colour with 16 dp vertical padding, as one item of a
 * lazy list since it extends LazyItemScope.
 */
package app.call4

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylisec.omniiasec.R
import app.ui.theme.AppColors as ColorPalette

@Composable
internal fun LazyItemScope.EmptyChatItem() {
    Text(
        text = stringResource(R.string.call_chat_empty),
        color = ColorPalette.textHint,
        fontSize = 13.sp,
        modifier = Modifier.padding(vertical = 16.dp),
    )
}
