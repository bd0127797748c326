package app.call5

import app.call3.CallManager
import app.call6.PendingCallHolder
import app.callservice.CallIntentSender
import app.contacts.NameResolver
import app.notify.CallNotifications
import app.ralmero.SecureDatabase
import com.cyvofen.govchat.data.remote.model.AdhocCallInfoDTO
import java.net.URLEncoder
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import notifications.ConnectionState2

/**
 * The ad hoc call signals that reach the app while it runs (CallStateCoroutine cases 0, 2 and 3),
 * by [kind]: 1 an invitation, 2 a decline of one, 3 the end of the ad hoc call; and 10 the network
 * monitor's state (case 12). The other kinds (the one-to-one and group signals of cases 4 to 11)
 * are not launched: the view model and the app shell collect those signals themselves.
 */
class CallEventCollector(private val viewModel: CallViewModel, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            1 -> {
                // Rings as the INCOMING_ADHOC_CALL push does, and is dropped as it is during a
                // call: the invitation is kept for the incoming screen, which joins it as an ad
                // hoc call.
                val info = value as AdhocCallInfoDTO
                if (CallManager.active) return
                val callerName = NameResolver.resolveDisplayName(info.initiatorId, false)
                PendingCallHolder.startAdhoc(info.adhocId, false)
                PendingCallHolder.adhocCallName = callerName
                CallIntentSender.safeShowIncomingAdHocCall(viewModel.application(), info.initiatorId, info.adhocId)
                // As for the invitation's notification (IntentRouter): a locked app shows the
                // screen once unlocked, from the invitation kept.
                if (SecureDatabase.isOpen()) viewModel.navEvents.emit(
                    "incoming_group_call/${info.adhocId}/${URLEncoder.encode(callerName, "UTF-8")}/${info.isVideo}"
                )
            }
            2 -> {
                // The invited member declined: the call no longer waits for them.
                viewModel.waitingMessage.value = null
            }
            3 -> {
                // The ad hoc call ended: nothing waits for it any more, and an invitation to it
                // that still rings stops, as with the ADHOC_CALL_CANCELLED push.
                val adhocId = value as String
                viewModel.waitingMessage.value = null
                if (PendingCallHolder.adhocCallerId != adhocId) return
                PendingCallHolder.clear()
                CallIntentSender.stopCallService(viewModel.application())
                CallNotifications.cancelNotification(viewModel.application(), 100)
            }
            10 -> {
                // The network monitor's state (CallStateCoroutine case 12): the call screen warns
                // while the network is gone.
                val state = value as ConnectionState2
                viewModel.uiState.update { it.copy(isNetworkAvailable = state != ConnectionState2.DISCONNECTED) }
            }
            else -> Unit
        }
    }
}
