/*
 * Builds a no-argument callback for the group call controls and dialogs, selected by kind. Some
 * kinds only set dialog or sheet state held by the view model, some start media toggles in the
 * call manager's own scope, and the confirming kinds close their dialog before launching the
 * moderation call in the view model scope. Opening kinds 11 to 14 and the closing or confirming
 * kinds write the same view model fields, so a dialog raised by one kind is dismissed by another:
 * moderationConfirmation by 1 and 2, the give-floor-to-all flag by 3, 16 and 17, and the
 * initiator-removal flag by 4, 20 and the fallback.
 */
package app.call.ui

import android.os.Looper
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.twilio.audioswitch.AudioDevice.BluetoothHeadset as BluetoothDevice
import com.twilio.audioswitch.AudioDevice.Earpiece as EarpieceDevice
import com.twilio.audioswitch.AudioDevice.Speakerphone as SpeakerphoneDevice
import com.twilio.audioswitch.AudioDevice.WiredHeadset as WiredHeadsetDevice
import app.callservice.CallIntentSender
import app.groupcall.GroupCallViewModel
import app.groupcall.GroupCallEffect
import app.signaling.CallSignaling
import io.livekit.android.audio.AudioSwitchHandler
import kotlinx.coroutines.launch

/**
 * Actions sans argument de la barre de contrôles et des dialogues de l'appel de groupe.
 */
fun CallControlAction(viewModel: GroupCallViewModel, kind: Int): () -> Unit = {
    when (kind) {
        0 -> {
            viewModel.showSheet.value = false
        }

        1 -> {
            // Kinds 1 and 2 both clear the pending moderation effect set by kinds 11 or 12.
            viewModel.moderationConfirmation.value = null
        }

        2 -> {
            viewModel.moderationConfirmation.value = null
        }

        3 -> {
            viewModel.showRendreLaParoleATousConfirm.value = false
        }

        4 -> {
            viewModel.showRetirerInitiateurConfirm.value = false
        }

        5 -> {
            viewModel.showSheet.value = true
        }

        6 -> {
            // The microphone, camera and camera-switch toggles run in the call manager's scope,
            // not in the view model's.
            val callManager = viewModel.callManager
            callManager.scope.launch { callManager.toggleMicrophone() }
        }

        7 -> {
            val callManager = viewModel.callManager
            callManager.scope.launch { callManager.toggleCamera() }
        }

        8 -> {
            val callManager = viewModel.callManager
            val speakerOn = viewModel.uiState.value.isSpeakerOn
            // enable is used only in the log message; the choice of route reads speakerOn
            // directly.
            val enable = !speakerOn
            // With no active session the press does nothing, and no branch of this kind writes
            // isSpeakerOn itself.
            val session = callManager.session
            if (session != null) {
                // Route audio cible :
                //   1. Activer haut-parleur → [SpeakerphoneDevice]
                //   2. Désactiver haut-parleur → [BluetoothDevice] > [WiredHeadsetDevice] > [EarpieceDevice]
                val device = if (!speakerOn) {
                    ((session.audioHandler as? AudioSwitchHandler)?.availableAudioDevices?.toList() ?: emptyList())
                        .firstOrNull { it is SpeakerphoneDevice }
                } else {
                    ((session.audioHandler as? AudioSwitchHandler)?.availableAudioDevices?.toList() ?: emptyList())
                        .firstOrNull { it is BluetoothDevice }
                        ?: ((session.audioHandler as? AudioSwitchHandler)?.availableAudioDevices?.toList() ?: emptyList())
                            .firstOrNull { it is WiredHeadsetDevice }
                        ?: ((session.audioHandler as? AudioSwitchHandler)?.availableAudioDevices?.toList() ?: emptyList())
                            .firstOrNull { it is EarpieceDevice }
                }
                // When the audio handler is not an AudioSwitchHandler, each lookup sees an empty
                // list, so device is null and only a warning is logged.
                if (device == null) {
                    Log.w("LiveKitSession", "Aucune route audio disponible pour haut-parleur=" + enable)
                } else {
                    (session.audioHandler as? AudioSwitchHandler)?.selectDevice(device)
                    /* Library code that R8 merged here, not built (the library's own copy runs):
                    synchronized(session) {
                        val handler = session.handler
                        // La sélection se fait sur le thread du handler de la session
                        if (Looper.myLooper() == handler?.looper) {
                            session.audioController?.selectDevice(device)
                        } else {
                            session.handler?.post { session.audioController?.selectDevice(device) }
                        }
                    }
                    */
                }
            }
        }

        9 -> {
            val callManager = viewModel.callManager
            callManager.scope.launch { callManager.switchCamera() }
        }

        10 -> {
            viewModel.hangUp()
        }

        11 -> {
            // Only raises the confirmation for cutting everyone; the moderation action itself is
            // not started here.
            viewModel.moderationConfirmation.value = GroupCallEffect.COUPER_TOUS
        }

        12 -> {
            viewModel.moderationConfirmation.value = GroupCallEffect.REFUSER_PAROLE
        }

        13 -> {
            viewModel.showRendreLaParoleATousConfirm.value = true
        }

        14 -> {
            viewModel.showRetirerInitiateurConfirm.value = true
        }

        15 -> {
            val callManager = viewModel.callManager
            val maMainLevee = viewModel.uiState.value.maMainLevee
            if (maMainLevee) {
                // Sends the opposite of the current raised-hand flag, so each press toggles it;
                // the UI state is not changed locally here.
                callManager.setMainSpeaker(false)
            } else {
                callManager.setMainSpeaker(true)
            }
        }

        16 -> {
            // The confirm flag is cleared before launching, so the dialog closes without waiting
            // for rendreLaParoleATous; the group id is read at click time.
            viewModel.showRendreLaParoleATousConfirm.value = false
            val groupId = viewModel.uiState.value.groupId
            viewModel.viewModelScope.launch {
                viewModel.rendreLaParoleATous(groupId)
            }
        }

        17 -> {
            viewModel.showRendreLaParoleATousConfirm.value = false
        }

        18 -> {
            // Clearing waitingCall and cancelling its job before launching means a second press
            // finds null and does nothing, while the captured value is still handed to
            // acceptWaitingCall.
            val waitingCall = viewModel.waitingCall
            val value = waitingCall.value
            if (value != null) {
                waitingCall.value = null
                viewModel.waitingCallJob?.cancel()
                viewModel.waitingCallJob = null
                viewModel.viewModelScope.launch {
                    viewModel.acceptWaitingCall(value)
                }
            }
        }

        19 -> {
            val waitingCall = viewModel.waitingCall
            val value = waitingCall.value
            if (value != null) {
                waitingCall.value = null
                viewModel.waitingCallJob?.cancel()
                viewModel.waitingCallJob = null
                // Declining also clears the waiting call and its job first; a call that came from
                // the service is declined by intent, any other by rejecting its signaling
                // invitation by call id.
                if (value.fromService) {
                    CallIntentSender.declineCall(viewModel.appContext())
                } else {
                    CallSignaling.rejectInvitation(value.callId)
                }
            }
        }

        20 -> {
            // Same order as kind 16: close the initiator-removal dialog, then launch
            // retirerInitiateur for the current group.
            viewModel.showRetirerInitiateurConfirm.value = false
            val groupId = viewModel.uiState.value.groupId
            viewModel.viewModelScope.launch {
                viewModel.retirerInitiateur(groupId)
            }
        }

        else -> {
            // Any unlisted kind only closes the initiator-removal dialog, exactly like kind 4.
            viewModel.showRetirerInitiateurConfirm.value = false
        }
    }
}
