/*
 * Lays out the centred row inside a chat action label, with icon and text in one colour; onClick
 * is only tested for null to decide whether a trailing arrow is drawn and is never invoked here,
 * so tap handling lies outside this row.
 */
package chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylisec.omniiasec.R

/**
 * Inside of ActionLabel's card (the body of ChatNoticeContent): the icon, the text in the label
 * colour at 85 % and, only when the label is clickable, an arrow to the message it points at.
 */
@Composable
fun ChatActionLabelContent(text: String, icon: ImageVector, color: Color, onClick: (() -> Unit)?) {
    Row(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No content description, since the icon only decorates and the text beside it carries the
        // meaning for screen readers.
        Icon(icon, contentDescription = null, modifier = Modifier.size(13.dp), tint = color)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text,
            color = color.copy(alpha = 0.85f),
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
            lineHeight = 15.sp,
        )
        // A null onClick marks the label as not clickable, so the row ends with the text.
        if (onClick != null) {
            Spacer(modifier = Modifier.width(6.dp))
            // Unlike the leading icon, the arrow has a description, so an accessibility service
            // announces that a tap leads to the referenced message.
            Icon(
                Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = stringResource(R.string.chat_notice_goto_message),
                modifier = Modifier.size(13.dp),
                tint = color,
            )
        }
    }
}
