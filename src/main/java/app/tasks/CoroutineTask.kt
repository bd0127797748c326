package app.tasks

/* Library code that R8 merged here, not built (the library's own copy runs):
import app.tasks.b_2
import app.tasks.f_2
import app.tasks.g_2
import app.tasks.q_2
import app.tasks.v_2
import app.tasks.x_2
*/
import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.textclassifier.TextClassifier
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.call.e2
import app.messaging.h2_2
import app.messaging.i2_2
import app.messaging.j2_2
import app.messaging.k2_2
import app.messaging.q2_2
import app.messaging.u3_2
import app.messaging.w0_2
import app.messaging.w2_2
import app.calls.coroutines.s0_2
import ca.l0_2
*/
import app.messaging3.AdhocCallRepo
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.ProvisioningCiphertextRequest
import com.cyvofen.govchat.ui.common.BlockEvent
import com.sylisec.omniiasec.R
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.service.k1_2
import app.fling.e1_2
import app.fling.f1_2
import app.fling.g2
import app.fling.l1_2
import app.fling.n2_2
import app.fling.q1_2
*/
import groups.GroupDetailsViewModel
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import app.groupcall.GroupCallViewModel
import app.groupcall.WaitingCallInfo
/* Library code that R8 merged here, not built (the library's own copy runs):
import m2.u1_2
import m2.v0_2
import m2.x1_2
import m2.y0_2
*/
import app.session.LinkDeviceUri as ProvisioningSession
import app.coroutines2.GroupRepository
import app.security.LinkWaiting as AwaitingComplete
import app.security.BlockedViewModel
import app.security.LinkDeviceViewModel
import app.security.LinkError as LinkFailed

/**
 * Coroutine bodies selected by [kind]; [first] and [second] are the values each body works on.
 */
class CoroutineTask(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : suspend (Any?) -> Any? {

    /**
     * Fixes the kind at 8, so invoking runs the block with the classifier. A null classifier is
     * allowed and makes the call return null.
     */
    constructor(textClassifier: TextClassifier?, block: suspend (TextClassifier) -> Any?) :
        this(textClassifier, block, 8)

    /**
     * Leaves first null. Only kinds that ignore first should be built this way, or the casts on
     * first will fail.
     */
    constructor(second: Any?, kind: Int) : this(null, second, kind)

    /** The form the launching code builds: the third argument, a continuation slot, is not used. */
    constructor(first: Any?, second: Any?, continuation: Any?, kind: Int) : this(first, second, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: Any?): Any? {
        return when (kind) {
            /* Library code that R8 merged here, not built (the library's own copy runs):
            0 -> {
                val frameCallback = bi.h_2(17)
                m2.s_2.o(coroutineContext).a(v0_2(0, frameCallback))
                // Returns Unit without collecting when j() returns null.
                val flow = (first as g_2).j() ?: return Unit
                flow.collect(b_2(second as v_2, 0))
            }
            1 -> {
                // Switches the value between 1 and 0 every 500 ms; it is reset to 0 when stopped.
                val blink = second as q_2
                (first as Job?)?.cancelAndJoin()
                // Waits for the previous job to finish before writing, so two blinkers never write
                // the value at the same time.
                try {
                    blink.c.i(1.0f)
                    // When blink.a is false, the value stays at 1 until this coroutine is
                    // cancelled.
                    if (!blink.a) awaitCancellation()
                    while (true) {
                        delay(500L)
                        blink.c.i(0.0f)
                        delay(500L)
                        blink.c.i(1.0f)
                    }
                } finally {
                    // Runs on cancellation too, so the value always ends at 0.
                    blink.c.i(0.0f)
                }
            }
            2 -> {
                w2_2.a(first as x_2, second as f_2)
            }
            3 -> {
                l0_2.j(first as a5.r_2, a1.a0_2(second as g3.c_2, 2))
                Unit
            }
            4 -> {
                val inputScope = scope as k2_2
                val owner = second as w0_2
                // Never resumes, so this kind only ends by cancellation. The handler registered
                // below runs at that point.
                suspendCancellableCoroutine<Nothing> { continuation ->
                    val holder = owner.b
                    val target = holder.a
                    target.c()
                    holder.b.set(q4.a0_2(holder, target))
                    continuation.invokeOnCancellation(a1.d_2(6, inputScope, owner))
                }
            }
            5 -> {
                val compositionContext = first as x1_2
                val view = second as View
                try {
                    // Suspends until the flow emits an element the predicate accepts.
                    compositionContext.u.first(u1_2(2, null, 0) as suspend (Any?) -> Boolean)
                } finally {
                    // Clears the tag only if the view still points to this context, so a context
                    // set on the view later is kept.
                    if (u3_2.b(view) === compositionContext) {
                        view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
                    }
                }
                Unit
            }
            6 -> {
                (first as StateFlow<Any?>).collect(b_2(second as q2_2, 1))
            }
            7 -> {
                // Waits for a frame, then checks whether the position on screen has changed.
                val coroutineScope = scope as CoroutineScope
                // Repeats once per frame until the scope is cancelled.
                while (coroutineScope.isActive) {
                    val policy = coroutineContext[h2_2.a] as i2_2?
                    if (policy == null) {
                        m2.s_2.o(coroutineContext).a(b5.c_2.c)
                    } else {
                        j2_2(1, null)
                        policy.s()
                    }
                    val popup = second as b5.a0_2
                    val location = popup.r0
                    // A detached popup is not measured, and its last stored position is kept.
                    if (popup.isAttachedToWindow) {
                        // Saved first because getLocationOnScreen overwrites the same array.
                        val oldX = location[0]
                        val oldY = location[1]
                        popup.b0.getLocationOnScreen(location)
                        if (oldX != location[0] || oldY != location[1]) {
                            popup.m()
                        }
                    }
                }
                Unit
            }
            8 -> {
                val textClassifier = first as TextClassifier?
                if (textClassifier != null) {
                    (second as suspend (TextClassifier) -> Any?)(textClassifier)
                } else null
            }
            9 -> {
                (first as h1.i).a(second as h1.f_2)
                Unit
            }
            10 -> {
                (first as h1.i).a(second as h1.g_2)
                Unit
            }
            */
            0, 1, 2, 3, 4, 5, 6, 7, 9, 10 -> Unit
            8 -> null
            11 -> {
                val animatable = first as Animatable<Float, AnimationVector1D>
                val tweenSpec = tween<Float>(700, easing = FastOutSlowInEasing)
                animatable.animateTo(1.0f, tweenSpec)
                // Matches the 700 ms passed to the tween spec, so the callback runs after that
                // span.
                delay(700L)
                (second as () -> Unit)()
                Unit
            }
            /* Library code that R8 merged here, not built (the library's own copy runs):
            12 -> {
                val coroutineScope = scope as CoroutineScope
                val handler = second as l1_2
                try {
                    while (coroutineScope.coroutineContext.isActive) {
                        // Suspends until an event arrives. If the channel is closed, this throws
                        // and leaves the loop.
                        val event = (handler.f as Channel<*>).receive() as f1_2
                        val firstPx = (handler.e as x4.c_2).Z(e1_2.a)
                        val secondPx = (handler.e as x4.c_2).Z(e1_2.b)
                        l1_2.a(handler, handler.b as n2_2, event, firstPx, secondPx)
                    }
                } finally {
                    // Cleared however the loop ends, including by cancellation or a closed
                    // channel.
                    handler.g = null
                }
                Unit
            }
            13 -> {
                (first as n2_2).f(k1_2.UserInput, second as suspend (Any?) -> Unit)
                Unit
            }
            14 -> {
                val request = first as f1.v_2
                // When request.b is true, the velocity is negated to reverse the direction.
                val sign = if (request.b) -1.0f else 1.0f
                val scrollLogic = (second as g2).A0
                val velocity = x4.q_2.f(sign, request.a)
                scrollLogic.b(velocity, false)
                Unit
            }
            15 -> {
                (first as Job).join()
                (second as q1_2).c()
                Unit
            }
            16 -> {
                (first as f9.a_2).a.B(second as Uri)
                Unit
            }
            */
            12, 13, 14, 15, 16 -> Unit
            17 -> {
                val viewModel = first as GroupDetailsViewModel
                val uiState = viewModel.uiState
                // Set before the call. The catch below resets it and sets an error message.
                uiState.update { it.copy(isLoading = true) }
                try {
                    val groupId = viewModel.groupId
                    val members = second as List<String>
                    // The repository call runs on the IO dispatcher.
                    withContext(Dispatchers.IO) {
                        GroupRepository.addMembers(groupId, members)
                    }
                } catch (e: Exception) {
                    Log.e("GroupDetailsViewModel", "Erreur ajout membre: " + e.message)
                    uiState.update { it.copy(isLoading = false, userMessage = "Erreur lors de l'ajout") }
                }
                Unit
            }
            18 -> {
                val viewModel = first as GroupDetailsViewModel
                val uiState = viewModel.uiState
                uiState.update { it.copy(isLoading = true) }
                try {
                    val left = GroupRepository.leaveGroup(viewModel.groupId)
                    // onLeft runs only when leaveGroup reports true.
                    if (!left) return Unit
                    val onLeft = second as () -> Unit
                    // The callback runs on the main dispatcher.
                    withContext(Dispatchers.Main) {
                        onLeft()
                    }
                } catch (e: Exception) {
                    Log.e("GroupDetailsViewModel", "Erreur quitter groupe: " + e.message)
                    uiState.update {
                        it.copy(isLoading = false, userMessage = "Erreur lors de la sortie du groupe")
                    }
                }
                Unit
            }
            19 -> {
                val viewModel = first as GroupDetailsViewModel
                val uiState = viewModel.uiState
                uiState.update { it.copy(isLoading = true) }
                try {
                    val groupId = viewModel.groupId
                    val memberId = second as String
                    withContext(Dispatchers.IO) {
                        GroupRepository.removeMember(groupId, memberId)
                    }
                } catch (e: Exception) {
                    Log.e("GroupDetailsViewModel", "Erreur retrait membre: " + e.message)
                    uiState.update { it.copy(isLoading = false, userMessage = "Erreur lors du retrait") }
                }
                Unit
            }
            20 -> {
                val uiState = (second as BlockedViewModel).blockedState
                val userId = first as String
                try {
                    val httpApi = RestClient.api
                    httpApi.unblockUser(userId)
                    // The user is removed from the list only after the server call returns without
                    // throwing, and the event is emitted after that.
                    uiState.update { state ->
                        state.copy(state.items.filter { it.userId != userId })
                    }
                    BlockEvent.emit(userId, false)
                } catch (e: Exception) {
                    Log.e("BlockedViewModel", "Erreur déblocage de $userId: ${e.message}")
                    // On failure the user stays in the list and only the isUnblocking flag is
                    // cleared.
                    uiState.update { state ->
                        state.copy(state.items.map {
                            if (it.userId == userId) it.copy(isUnblocking = false) else it
                        })
                    }
                }
                Unit
            }
            21 -> {
                // Marks the link as failed if it is still awaiting completion after 60 s.
                val uiState = (first as LinkDeviceViewModel).uiState
                delay(60000L)
                // Checked again after the wait, so a link that has moved past AwaitingComplete is
                // left untouched.
                if (uiState.value.step is AwaitingComplete) {
                    Log.w("LinkDeviceViewModel", "AwaitingComplete timeout (60000 ms)")
                    val context: Context = second as Application
                    uiState.update { state ->
                        val message = context.getString(R.string.link_device_awaiting_timeout)
                        state.copy(LinkFailed(message))
                    }
                }
                Unit
            }
            22 -> {
                val httpApi = RestClient.api
                val sessionId = (first as ProvisioningSession).provisioningUuid
                val ciphertext = second as String?
                val ciphertextRequest = ProvisioningCiphertextRequest(ciphertext!!)
                httpApi.pushProvisioningCiphertext(sessionId, ciphertextRequest)
            }
            /* Library code that R8 merged here, not built (the library's own copy runs):
            23 -> {
                val instance = second as g.h_2
                // Returns early when k() is false, and the callback is not called.
                if (!instance.k()) return Unit
                var collected = false
                val onProgress = instance.d
                val progress = instance.e!!
                // onCompletion also fires when the flow ends by error or cancellation. The flag
                // stays false only if onProgress never collects to the end.
                onProgress(progress.consumeAsFlow().onCompletion { collected = true })
                // Enforces that the callback collects the whole progress flow before returning.
                if (!collected) throw IllegalStateException("You must collect the progress flow")
                Unit
            }
            24 -> {
                val channel = second as ProducerScope<Any?>
                delay(1000L)
                ca.y_2.c()
                // trySend does not suspend, and its result is ignored if the channel is closed or
                // cannot accept the element.
                channel.trySend(ga.b_2(7))
                Unit
            }
            */
            23, 24 -> Unit
            25 -> {
                val callId = first as String
                val result = AdhocCallRepo.inviteToCall(callId, second as List<String>)
                // A failure is only logged and is not rethrown. The caller sees Unit either way.
                result.exceptionOrNull()?.let {
                    Log.e("GroupCallVM", "Adhoc invite failed: " + it.message)
                }
                Unit
            }
            26 -> {
                val owner = first as GroupCallViewModel
                owner.acceptWaitingCall(second as WaitingCallInfo)
                Unit
            }
            /* Library code that R8 merged here, not built (the library's own copy runs):
            27 -> {
                val events = (first as gj.f0_2).c.c as SharedFlow<Any?>
                events.collect(b_2(second as gj.r_2, 3))
            }
            28 -> {
                (first as gj.t_2).b.u(second as ArrayList<*>)
                Unit
            }
            else -> {
                // A new list is created on each invocation, so the interactions are not shared
                // between runs.
                val interactions = ArrayList<Any?>()
                val source = (first as h1.i).a
                source.collect(s0_2(5, interactions, second as y0_2))
                Unit
            }
            */
            27, 28 -> Unit
            else -> Unit
        }
    }
}
