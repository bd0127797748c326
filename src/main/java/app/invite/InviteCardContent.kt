/*
 * Draws one of four pieces of invite-screen content as a composable function object, chosen by the
 * constructor's kind and read from AddContactUiState on each invocation. Kind 0 and every kind
 * outside 0–2 show a spinner while their state flag is set and a label otherwise. Kind 1 shows a
 * success line with the added contact's name, and kind 2 shows the state's info message. The scope
 * argument is never read.
 */
package app.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylisec.omniiasec.R
import app.contact.AddContactUiState
import app.ui.theme.AppColors

/**
 * Implements the composable function type directly, so an instance fits any slot taking one
 * argument; kind is fixed per instance.
 */
class InviteCardContent(
    private val state: AddContactUiState,
    private val kind: Int,
) : @Composable (Any?) -> Unit {

    @Composable
    override fun invoke(scope: Any?) {
        // Any kind other than 0, 1 or 2 reaches the else branch, so kind 5, for example, draws the
        // generate-button content.
        when (kind) {
            0 ->
                if (state.isAddingContact) {
                    // Replaces the label for as long as isAddingContact is true.
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White)
                } else {
                    Text(text = stringResource(R.string.invite_add_contact_btn), fontWeight = FontWeight.SemiBold)
                }
            1 ->
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .clip(CircleShape)
                            .background(AppColors.SuccessIndicator)
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // addedContactName fills the format argument of invite_added_success.
                    Text(
                        text = stringResource(R.string.invite_added_success, state.addedContactName),
                        color = AppColors.SuccessText,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            2 ->
                Text(
                    text = state.infoMessage,
                    modifier = Modifier.padding(16.dp),
                    color = AppColors.HintText,
                    fontSize = 13.sp,
                )
            else ->
                if (state.isGenerating) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White)
                } else {
                    // Icon, spacer and text have no Row of their own, so the layout the caller
                    // invokes this in arranges them.
                    Icon(imageVector = Icons.Filled.QrCode, contentDescription = null, modifier = Modifier.size(20.dp))
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = stringResource(R.string.invite_generate_btn),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
        }
    }
}
