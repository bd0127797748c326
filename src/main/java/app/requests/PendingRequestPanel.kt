/*
 * Shows a card offering a group call that rings during another call, with a dismiss button and a
 * join button. Both buttons first clear CallViewModel's shared waiting-call state through
 * dropWaitingGroupCall. Join then works in the view model's scope and emits the call on callEvents
 * only after endCall returns, so the group call is handed on only once the current call has been
 * ended.
 */
package app.requests

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.call5.CallViewModel
import app.call5.WaitingGroupCall
import app.ui.theme.DialogContainer
import app.ui.theme.SubtitleColor
import com.sylisec.omniiasec.R
import kotlinx.coroutines.launch

/**
 * A group call that rings while the user is in a one-to-one call ([CallViewModel.waitingGroupCall]).
 * Dismissing drops it; joining ends the call in progress and hands the group call to the app
 * shell through [CallViewModel.callEvents], which joins it.
 */
@Composable
fun PendingRequestPanel(call: WaitingGroupCall, viewModel: CallViewModel, context: Context) {
    Card(
        modifier = Modifier.padding(24.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = DialogContainer),
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // call.isVideo picks the video or audio label.
            Text(
                text = stringResource(if (call.isVideo) R.string.group_call_video else R.string.group_call_audio),
                color = SubtitleColor,
                fontSize = 13.sp,
            )
            Text(text = call.groupName, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(
                text = stringResource(R.string.group_call_initiated_by, call.callerName),
                color = SubtitleColor,
                fontSize = 13.sp,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Dismiss only clears the waiting state; no call is ended or joined.
                TextButton(onClick = { dropWaitingGroupCall(viewModel) }) {
                    Text(stringResource(R.string.notif_dismiss))
                }
                Button(
                    onClick = {
                        dropWaitingGroupCall(viewModel)
                        viewModel.viewModelScope.launch {
                            // Runs first, so the group call is emitted only after the current call
                            // has ended.
                            viewModel.endCall(context)
                            viewModel.callEvents.emit(call)
                        }
                    },
                ) {
                    Text(stringResource(R.string.chat_join))
                }
            }
        }
    }
}

/** Clears the waiting group call and stops the job that would have dropped it later. */
private fun dropWaitingGroupCall(viewModel: CallViewModel) {
    // Cancelled before the value is cleared, so the pending job cannot act on this call later, and
    // the reference is dropped so no cancelled job is kept.
    viewModel.waitingCallJob?.cancel()
    viewModel.waitingCallJob = null
    // Clearing this removes the waiting call from CallViewModel's state.
    viewModel.waitingGroupCall.value = null
}
