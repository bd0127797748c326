package app.incoming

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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.call5.CallViewModel
import app.call5.acceptCallRoutine
import app.messaging3.CallRepository
import app.ui.theme.DialogContainer
import app.ui.theme.SubtitleColor
import com.cyvofen.govchat.core.model.CallFlowState
import com.cyvofen.govchat.core.model.IncomingOffer
import com.sylisec.omniiasec.R
import kotlinx.coroutines.launch

/**
 * A one-to-one call from another caller that arrives during this call ([CallViewModel.waitingOffer]).
 * Dismissing tells the caller that the line is busy; answering ends the call in progress and
 * accepts the new one.
 */
@Composable
fun IncomingOfferPanel(offer: IncomingOffer, viewModel: CallViewModel) {
    val context = LocalContext.current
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
            Text(
                text = stringResource(if (offer.isVideoCall) R.string.call_video else R.string.call_audio),
                color = SubtitleColor,
                fontSize = 13.sp,
            )
            Text(
                text = offer.senderName.ifEmpty { offer.senderId },
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(text = stringResource(R.string.call_subtitle_incoming), color = SubtitleColor, fontSize = 13.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                TextButton(
                    onClick = {
                        if (dropWaitingOffer(viewModel, offer)) {
                            CallRepository.sendBusy(offer.senderId)
                            CallRepository.clearOffer(offer.senderId)
                        }
                    },
                ) {
                    Text(stringResource(R.string.notif_dismiss))
                }
                Button(
                    onClick = {
                        if (dropWaitingOffer(viewModel, offer)) {
                            viewModel.viewModelScope.launch {
                                // The call in progress ends first; the new offer then stands as
                                // the incoming call and is accepted like any other.
                                viewModel.endCall(context)
                                viewModel.incomingOffer = offer
                                viewModel.peerId = offer.senderId
                                viewModel.setCallState(CallFlowState.INCOMING)
                                viewModel.acceptCallRoutine(offer.isVideoCall)
                            }
                        }
                    },
                ) {
                    Text(stringResource(R.string.notif_join))
                }
            }
        }
    }
}

/**
 * Clears the waiting offer and stops the job that would have dropped it later. False when [offer]
 * is no longer the one waiting, so a second tap does nothing.
 */
private fun dropWaitingOffer(viewModel: CallViewModel, offer: IncomingOffer): Boolean {
    if (viewModel.waitingOffer.value != offer) return false
    viewModel.waitingOffer.value = null
    viewModel.cancelWaitingJob()
    return true
}
