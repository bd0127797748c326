package app.ui.chat

/* Library code that R8 merged here, not built (the library's own copy runs): import of the library kind 0 (NavController)
import app.ui.chat.k
*/
import android.os.Bundle
import app.callbacks.SuspendTasks
import com.cyvofen.govchat.core.model.MentionCandidate
import com.cyvofen.govchat.core.model.MentionUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.text.TextRange
import androidx.compose.runtime.MutableState
/* Library code that R8 merged here, not built (the library's own copy runs): import of the library kind 8 (CoreTextField)
import q4.a0_2
*/
import androidx.compose.ui.text.input.TextFieldValue as w_2
/* Library code that R8 merged here, not built (the library's own copy runs): imports of the library kinds (8: CoreTextField)
import q4.x_2
import app.input.r0_2
*/
import app.runner2.YubiKeyRepository
import audio2.AudioRecorder
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.lists.IndexedContentTypeLambda
import app.lists.IndexedKeyLambda
import ui.compose.composableAs

private typealias y0_2 = MutableState<Any?>


/** Merged single-argument callbacks; [kind] selects which body runs. */
class ActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
/* Library code that R8 merged here, not built (the library's own copy runs): navigation-runtime's NavController.navigate callback (navigated = true, addEntryToBackStack)
                val ref = first as Ref.BooleanRef
                val route = second as k
                val destination = third as x8.s_2
                val args = fourth as Bundle?
                val options = p1 as x8.j_2
                // Set before navigating, so the caller can tell this callback ran.
                ref.element = true
                route.a(destination, args, options, tj.v_2.a)
                return Unit
*/
                return Unit
            }
            1 -> {
/* Library code that R8 merged here, not built (the library's own copy runs): animation-core's InfiniteTransition.run frame callback
                val latestRawFrameNanos = first as y0_2
                val animationState = second as b1.k0_2
                val tickSession = third as Ref.FloatRef
                val coroutineScope = fourth as CoroutineScope
                val frameTimeNanos = p1 as Long
                // Prefer the held raw frame time when there is one; otherwise use the frame time
                // passed in.
                val rawFrameNanos = (latestRawFrameNanos.getValue() as m2.v2_2?)?.let { (it.getValue() as Number).toLong() } ?: frameTimeNanos
                val startTimeNanos = animationState.c
                val activeAnimations = animationState.a
                // Restart the clock when no start time is recorded yet (Long.MIN_VALUE) or when
                // the value read through b1.e_2.n has changed since the last frame. Every
                // animation is then flagged so it re-bases its own offset on the next tick.
                if (startTimeNanos == Long.MIN_VALUE || tickSession.element != b1.e_2.n(coroutineScope.coroutineContext)) {
                    animationState.c = frameTimeNanos
                    val animations = activeAnimations.a as Array<*>
                    for (index in 0 until activeAnimations.c) {
                        (animations[index] as b1.i0_2).s = true
                    }
                    tickSession.element = b1.e_2.n(coroutineScope.coroutineContext)
                }
                val durationScale = tickSession.element
                // A zero scale would divide by zero below, so each animation instead jumps
                // straight to its target and stays flagged for re-basing.
                if (durationScale == 0f) {
                    val animations = activeAnimations.a as Array<*>
                    for (index in 0 until activeAnimations.c) {
                        val animation = animations[index] as b1.i0_2
                        val target = animation.e.c
                        animation.d.setValue(target)
                        animation.s = true
                    }
                } else {
                    // Play time is the raw time since the start divided by the scale. For example,
                    // 1_000_000 ns elapsed at scale 2.0 gives 500_000 ns.
                    val playTimeNanos = ((rawFrameNanos - animationState.c) / durationScale).toLong()
                    val animations = activeAnimations.a as Array<*>
                    var allFinished = true
                    for (index in 0 until activeAnimations.c) {
                        val animation = animations[index] as b1.i0_2
                        if (!animation.f) {
                            animation.V.b.setValue(java.lang.Boolean.FALSE)
                            // A flagged animation takes the current play time as its own zero, so
                            // its elapsed time restarts at 0 after a re-base.
                            if (animation.s) {
                                animation.s = false
                                animation.U = playTimeNanos
                            }
                            val elapsedNanos = playTimeNanos - animation.U
                            val value = animation.e.f(elapsedNanos)
                            animation.d.setValue(value)
                            // Once finished, an animation is skipped on later frames and no longer
                            // keeps allFinished false.
                            animation.f = animation.e.e(elapsedNanos)
                        }
                        if (!animation.f) {
                            allFinished = false
                        }
                    }
                    // True while at least one animation is still running. The zero-scale path
                    // never updates it.
                    animationState.d.setValue(!allFinished)
                }
                return Unit
*/
                return Unit
            }
            2 -> {
                val coroutineScope = first as CoroutineScope
                val audioRecorder = second as YubiKeyRepository
                val minRecordingDurationMs = third as () -> Any?
                val isRecordingState = fourth as y0_2
                // The launched job and the recorder are returned together in one value, so the
                // holder of the result can reach both.
                val recordingJob = coroutineScope.launch(
                    block = SuspendTasks(audioRecorder, minRecordingDurationMs, isRecordingState, null, 3) as suspend CoroutineScope.() -> Unit
                )
                audioRecorder.startDiscovery()
                return b1.m0(6, recordingJob, audioRecorder)
            }
            3 -> {
                val recentContacts = first as List<*>
                val availableContacts = second as List<*>
                val onContactClick = third as gi.d_2
                val onView = fourth as y0_2
                val listScope = p1 as LazyListScope
                // Each non-empty list gets a header and its items. The "empty" row appears only
                // when both lists are empty, never beside a header.
                if (recentContacts.isNotEmpty()) {
                    listScope.item("hdr_contacts", content = ci.c_2.f)
                    val keys = bi.h_2(5)
                    listScope.items(recentContacts.size, IndexedKeyLambda(2, keys, recentContacts), IndexedContentTypeLambda(2, recentContacts), composableAs<@Composable LazyItemScope.(Int) -> Unit>(composableLambdaInstance(802480018, true, ci.i(recentContacts, onContactClick, onView, 0))))
                }
                if (availableContacts.isNotEmpty()) {
                    listScope.item("hdr_groups", content = ci.c_2.g)
                    val keys = bi.h_2(6)
                    listScope.items(availableContacts.size, IndexedKeyLambda(3, keys, availableContacts), IndexedContentTypeLambda(3, availableContacts), composableAs<@Composable LazyItemScope.(Int) -> Unit>(composableLambdaInstance(802480018, true, ci.i(availableContacts, onContactClick, onView, 1))))
                }
                if (recentContacts.isEmpty() && availableContacts.isEmpty()) {
                    listScope.item("empty", content = ci.c_2.h)
                }
                return Unit
            }
            4 -> {
/* Library code that R8 merged here, not built (the library's own copy runs): compose-foundation gestures' scroll animation step (scrollBy on the animation value, cancelAnimation)
                val previousDelta = first as Ref.FloatRef
                val flingBehavior = second as f1.l1_2
                val itemsSize = third as f1.l2_2
                val onEndOfScrollReached = fourth as a2.a_2
                val asyncReceiver = p1 as b1.l_2
                var leftToConsume = previousDelta.element
                val newDelta = (asyncReceiver.e.getValue() as Number).toFloat()
                val scrollDelta = newDelta - leftToConsume
                // A delta that f1.e1_2.a rejects is offered to flingBehavior. If the leftover then
                // passes f1.e1_2.a, previousDelta advances by the whole delta. Otherwise the
                // receiver is stopped and the end check is skipped.
                if (!f1.e1_2.a(scrollDelta)) {
                    val remainingScrollDelta = scrollDelta - flingBehavior.c(itemsSize, scrollDelta)
                    if (f1.e1_2.a(remainingScrollDelta)) {
                        previousDelta.element = leftToConsume + scrollDelta
                    } else {
                        asyncReceiver.a()
                        return Unit
                    }
                }
                // This check sees the updated previousDelta; a true result stops the receiver.
                if (onEndOfScrollReached.invoke(previousDelta.element) as Boolean) {
                    asyncReceiver.a()
                }
                return Unit
*/
                return Unit
            }
            5 -> {
                val onConfirm = first as (Any?, Any?) -> Any?
                val filePath = second as String
                val onError = third as (Any?) -> Any?
                val pendingRecording = fourth as y0_2
                val durationMs = p1 as Boolean
                // The stored flag picks the branch. True passes the path and p1 to onConfirm;
                // false passes only p1 to onError.
                if (pendingRecording.value as Boolean) {
                    onConfirm.invoke(filePath, durationMs)
                } else {
                    onError.invoke(durationMs)
                }
                return Unit
            }
            6 -> {
                val audioRecorder = first as AudioRecorder
                val recordingOverlay = second as (Any?) -> Any?
                val isRecordingState = third as (Any?) -> Any?
                val isSelectionMode = fourth as y0_2
                return qh.t_2(audioRecorder, recordingOverlay, isRecordingState, isSelectionMode)
            }
            7 -> {
                val composerValue = first as y0_2
                val cursorPosition = second as y0_2
                val isMentionMenuVisible = third as y0_2
                val mentionSearchQuery = fourth as y0_2
                val candidate = p1 as MentionCandidate
                // The insertion point comes from cursorPosition, not from the composer's own
                // selection.
                val updatedText = MentionUtils.insertMention((composerValue.value as w_2).text, (cursorPosition.value as Number).toInt(), candidate)
                // Collapses the caret to the end of the new text; a 12-character result gives
                // selection 12..12.
                composerValue.value = w_2(updatedText, TextRange(updatedText.length, updatedText.length))
                isMentionMenuVisible.value = false
                mentionSearchQuery.value = ""
                // Menu, query and cursor are cleared together after every insertion.
                cursorPosition.value = -1
                return Unit
            }
            else -> {
/* Library code that R8 merged here, not built (the library's own copy runs): compose-foundation CoreTextField's DisposableEffect(imeOptions), TextFieldDelegate.restartInput with TextInputService.startInput inlined
                val selectionController = first as r0_2
                val aiModeState = second as x_2
                val autocompleteState = third as w_2
                val selectedUserId = fourth as q4.j_2
                if (selectionController.b()) {
                    val placeholderText = selectionController.d
                    val resendSelectedChip = selectionController.v
                    val dismissSelectedChip = selectionController.w
                    // Created empty because analysisAnchor is built before the job exists; it is
                    // filled once the job is created.
                    val autocompleteJob = Ref.ObjectRef<Any?>()
                    val analysisAnchor = b1.a_2(placeholderText, resendSelectedChip, autocompleteJob, 21)
                    val autocompletePresenter = aiModeState.a
                    autocompletePresenter.a(autocompleteState, selectedUserId, analysisAnchor, dismissSelectedChip)
                    val collectJob = a0_2(aiModeState, autocompletePresenter)
                    aiModeState.b.set(collectJob)
                    autocompleteJob.element = collectJob
                    // The same job is now held in aiModeState.b, in the ref seen by
                    // analysisAnchor, and in e.
                    selectionController.e = collectJob
                }
                return r1.c0()
*/
                return null
            }
        }
    }

}
