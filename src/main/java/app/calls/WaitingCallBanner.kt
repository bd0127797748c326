/*
 * Renders one card for a call that rings during a group call: a kind label, the caller's display
 * name, the initiator for group calls, and dismiss and join buttons. Dismiss calls the view model
 * directly. Join first confirms that the view model's waitingCall still equals this info, then
 * clears that state and its job before accepting.
 */
package app.calls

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
import app.groupcall.GroupCallViewModel
import app.groupcall.WaitingCallInfo
import app.ui.theme.DialogContainer
import app.ui.theme.SecondaryText
import com.sylisec.omniiasec.R
import kotlinx.coroutines.launch

/**
 * A call that rings while the user is in a group call ([GroupCallViewModel.waitingCallInfo]): another
 * group's call or a one-to-one call. Dismissing turns it down; joining leaves the group call and
 * hands the waiting call to the app shell ([GroupCallViewModel.acceptWaitingCall]).
 */
@Composable
fun WaitingCallBanner(info: WaitingCallInfo, viewModel: GroupCallViewModel) {
    Card(
        modifier = Modifier.padding(16.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = DialogContainer),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The group flag is tested before the video flag, so isGroup=true with isVideo=true
            // picks group_call_video; isGroup=false with isVideo=true picks call_video.
            val kind = when {
                info.isGroup && info.isVideo -> R.string.group_call_video
                info.isGroup -> R.string.group_call_audio
                info.isVideo -> R.string.call_video
                else -> R.string.call_audio
            }
            Text(text = stringResource(kind), color = SecondaryText, fontSize = 13.sp)
            Text(text = info.displayName, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            // A group call also names who started it; a one-to-one caller is the name above.
            if (info.isGroup) {
                Text(
                    text = stringResource(R.string.group_call_initiated_by, info.callerName),
                    color = SecondaryText,
                    fontSize = 13.sp,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Dismiss passes this banner's info to declineWaitingCall, with no check against
                // the current waiting call.
                TextButton(onClick = { viewModel.declineWaitingCall(info) }) {
                    Text(stringResource(R.string.notif_dismiss))
                }
                Button(
                    onClick = {
                        // Cleared first, so a second tap finds nothing to accept.
                        if (viewModel.waitingCall.value == info) {
                            // The equality check means a banner whose call has since been replaced
                            // or cleared accepts nothing.
                            viewModel.waitingCall.value = null
                            // The waiting call's job is cancelled and its reference dropped, so
                            // the view model keeps no job for a call that is no longer waiting.
                            viewModel.waitingCallJob?.cancel()
                            viewModel.waitingCallJob = null
                            // Accepting runs in viewModelScope, not in a composition scope, so it
                            // is not tied to how long this banner stays on screen.
                            viewModel.viewModelScope.launch { viewModel.acceptWaitingCall(info) }
                        }
                    },
                ) {
                    Text(stringResource(R.string.notif_join))
                }
            }
        }
    }
}
