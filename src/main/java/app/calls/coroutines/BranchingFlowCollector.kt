package app.calls.coroutines

import android.util.Log
/* Library code that R8 merged here, not built (the library's own copy runs):
import actions.ActionEvent
import call.CallController
*/
import app.call5.CallViewModel
import app.call3.CallState
import chat.MessageOrder
import com.cyvofen.govchat.core.model.CallFlowState
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.services.CallService
import com.cyvofen.govchat.data.remote.model.AdhocCallInfoDTO
/* Library code that R8 merged here, not built (the library's own copy runs):
import conversation.ConversationLoader
import app.compose.DependencyResolver
import dispatch.DispatchRequest
import events.Cleared
import events.ItemAdded
import events.ItemRemoved
import events.ItemUpdated
import events.Paused
import events.Refresh
import events.Started
import events.Stopped
import events.UiEvent
*/
import app.groupcall.GroupCallViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
/* Library code that R8 merged here, not built (the library's own copy runs):
import media.TrackFeature
import messaging.ChatCoordinator
import messaging.ChatEventDispatcher
import messaging.ChatViewModel
import messaging.RendererFactoryProvider
*/
import androidx.compose.runtime.MutableState
/* Library code that R8 merged here, not built (the library's own copy runs):
import refs.MutableRef
import results.EventHandler
import results.ResultEvent
import app.input.SettingsRepository
import tracks.AudioOptions
import tracks.ParticipantError
import tracks.TrackPublication
*/

/**
 * Flow collector whose behaviour is chosen by [caseId]; [state] and [target] are the
 * values that behaviour works on.
 */
class BranchingFlowCollector(
    val caseId: Int,
    val state: Any?,
    val target: Any?,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Each branch casts value, state and target to its own types, so a caseId paired with the
        // wrong objects throws ClassCastException on the first emission.
        when (caseId) {
            /* Library code that R8 merged here, not built (the library's own copy runs):
            0 -> {
                value as ActionEvent
                val controller = state as CallController
                // Both values must differ from the packed "unspecified" marker and
                // differ in their low 32-bit component to be animated.
                if ((controller.current().packedValue and 0x7fffffff7fffffffL) != 0x7fc000007fc00000L &&
                    (value.packedValue and 0x7fffffff7fffffffL) != 0x7fc000007fc00000L &&
                    Float.fromBits((controller.current().packedValue and 0xffffffffL).toInt()) !=
                    Float.fromBits((value.packedValue and 0xffffffffL).toInt())
                ) {
                    (target as CoroutineScope).launch { controller.animateTo(value) }
                } else {
                    // Reached when either value is the unspecified marker or the low components
                    // already match, so the change is applied at once without animating.
                    controller.dispatch(value)
                }
            }
            1 -> (state as FlowCollector<Any?>).emit(
                Pair(value as Boolean, target as ParticipantError)
            )
            2 -> {
                value as ParticipantError
                val publication = target as TrackPublication
                (state as FlowCollector<Any?>).emit(Pair(publication, publication.currentError()))
            }
            3 -> {
                value as ResultEvent
                val request = target as DispatchRequest
                (state as EventHandler).handle(request, value)
            }
            4 -> {
                val pair = value as Pair<*, *>
                val options = target as AudioOptions
                // LinkedHashSet keeps the order echo, noise, gain. With all three options off, an
                // empty set is still emitted.
                val features = LinkedHashSet<TrackFeature>()
                val processing = options.audioProcessing
                if (processing.echoCancellation) {
                    features.add(TrackFeature.TF_ECHO_CANCELLATION)
                }
                if (processing.noiseSuppression) {
                    features.add(TrackFeature.TF_NOISE_SUPPRESSION)
                }
                if (processing.autoGainControl) {
                    features.add(TrackFeature.TF_AUTO_GAIN_CONTROL)
                }
                pair.first as Nothing?
                pair.second as Boolean
                (state as FlowCollector<Any?>).emit(features)
            }
            5 -> {
                value as UiEvent
                val items = state as ArrayList<Any?>
                when (value) {
                    is ItemAdded -> items.add(value)
                    is ItemRemoved -> items.remove(value.item)
                    else -> Unit
                }
                (target as MutableState<Boolean>).value = items.isNotEmpty()
            }
            6 -> {
                value as UiEvent
                val viewModel = state as ChatViewModel
                when (value) {
                    is Started -> {
                        // The renderer factory is created on first use and reused after that, but
                        // a fresh renderer is built on every Started event.
                        val rendererFactory = viewModel.factory ?: RendererFactoryProvider
                            .create(viewModel.host).also { viewModel.factory = it }
                        val renderer = rendererFactory.create(viewModel)
                        renderer.render(
                            value,
                            viewModel.bounded,
                            viewModel.size,
                            viewModel.radius,
                            viewModel.color.value.colorValue,
                            viewModel.alpha.value.pressedAlpha,
                            viewModel.onInvalidate
                        )
                        viewModel.renderer.value = renderer
                    }
                    is Stopped -> viewModel.renderer.value?.release()
                    is Paused -> viewModel.renderer.value?.release()
                    else -> viewModel.handler.handle(value, target as CoroutineScope)
                }
            }
            7 -> {
                value as UiEvent
                val coordinator = state as ChatCoordinator
                if (value is Refresh) {
                    // A refresh goes to the coordinator only once it is ready. Before that, it
                    // goes to the refresh handler.
                    if (coordinator.isReady) {
                        coordinator.handleRefresh(value)
                    } else {
                        coordinator.refreshHandler.handle(value)
                    }
                } else {
                    // The dispatcher is created once and cached, so attachHandler runs only on the
                    // first non-refresh event.
                    val dispatcher = coordinator.eventDispatcher ?: ChatEventDispatcher(
                        coordinator.repository,
                        coordinator.isGroup
                    ).also {
                        DependencyResolver.attachHandler(coordinator)
                        coordinator.eventDispatcher = it
                    }
                    dispatcher.dispatch(value, target as CoroutineScope)
                }
            }
            8 -> {
                value as UiEvent
                val counter = state as Ref.IntRef
                when (value) {
                    is Started -> counter.element++
                    is Stopped -> counter.element--
                    is Paused -> counter.element--
                    else -> Unit
                }
                // The counter is the number of Started events minus the number of Stopped and
                // Paused events. For example, two Started and one Paused leave 1, so loading stays
                // on.
                val shouldLoad = counter.element > 0
                val loader = target as ConversationLoader
                // Notify only when loading actually flips, so repeated events with the same
                // outcome cause no notification.
                if (loader.loading != shouldLoad) {
                    loader.loading = shouldLoad
                    DependencyResolver.notifyLoadingChanged(loader)
                }
            }
            */
            // Join the call first, then reset the call flow to IDLE.
            9 -> {
                (state as GroupCallViewModel)
                    .joinAdhocCall(value as AdhocCallInfoDTO)
                (target as CallViewModel).setCallState(CallFlowState.IDLE)
            }
            10 -> {
                value as ChatMessageUI
                val conversationId = state as String
                // Own messages are skipped. Others match when either their sender or their group
                // equals the conversation id.
                if (!value.isFromMe &&
                    (value.sender == conversationId || value.groupId == conversationId)
                ) {
                    val messages = target as MutableState<List<ChatMessageUI>>
                    // Append, then re-sort the whole list so a late arrival lands in its
                    // MessageOrder position rather than at the end.
                    messages.value = messages.value
                        .plus(value)
                        .sortedWith(MessageOrder())
                }
            }
            /* Library code that R8 merged here, not built (the library's own copy runs):
            11 -> {
                value as UiEvent
                val status = target as SettingsRepository
                val statuses = state as MutableRef<UiEvent>
                when (value) {
                    is Started, is Cleared, is ItemAdded -> statuses.add(value)
                    is Stopped -> statuses.remove(value.item)
                    is Paused -> statuses.remove(value.item)
                    is ItemUpdated -> statuses.remove(value.item)
                    is ItemRemoved -> statuses.remove(value.item)
                    else -> Unit
                }
                val content = statuses.content
                val size = statuses.size
                var flags = 0
                // The flags are rebuilt from every held event, not only the new one. For example,
                // holding ItemAdded and Started gives 1 | 4 = 5, and holding none gives 0.
                for (index in 0 until size) {
                    when (content[index] as UiEvent) {
                        is Cleared -> flags = flags or 2
                        is ItemAdded -> flags = flags or 1
                        is Started -> flags = flags or 4
                        else -> Unit
                    }
                }
                status.store.setFlags(flags)
            }
            */
            else -> {
                value as CallState
                val hadActiveCall = state as Ref.BooleanRef
                if (value.isAlive) {
                    hadActiveCall.element = true
                } else if (hadActiveCall.element) {
                    hadActiveCall.element = false
                    Log.i("CallService", "Plus aucun appel -> retrait de la notification")
                    val service = target as CallService
                    // Reset the flag before stopping so that later inactive states do not stop the
                    // service again. The service is only stopped after at least one active state
                    // has been seen, and stopSelf is called on the main thread.
                    withContext(Dispatchers.Main) { service.stopSelf() }
                }
            }
        }
    }
}
