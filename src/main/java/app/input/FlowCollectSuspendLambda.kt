/*
 * Handles one press as a resumable suspend block. invoke copies the captured scope, holder and
 * source into a fresh instance, stores the press scope and packed offset on it and runs it from
 * label 0. That run launches a PressTask, then waits in awaitRelease on the press scope; the
 * Boolean it yields is passed to a ReleaseTask launched in the same coroutine scope.
 */
package app.input

import callbacks.Callback3
import core.Completed
import failures.ResultChecks
import geometry.PackedOffset
import gestures.PressTask
import indication.ReleaseTask
import interaction.InteractionSource
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lambdas.SuspendBlock
import pointer.PressScope
import pointer.PressScopeImpl
import runtime.StateHolder
import suspension.SuspendState

class FlowCollectSuspendLambda(
    scope: CoroutineScope,
    holder: StateHolder,
    source: InteractionSource,
    continuation: Continuation<*>?
) : SuspendBlock(3, continuation), Callback3 {

    /**
     * 0 means not yet started and 1 means waiting for release; any other value makes invokeSuspend
     * throw.
     */
    @JvmField var label: Int = 0
    @JvmField var offset: Long = 0
    @JvmField var stateHolder: PressScope? = null
    @JvmField val coroutineScope: CoroutineScope = scope
    @JvmField val scrollState: StateHolder = holder
    @JvmField val layoutInfo: InteractionSource = source

    override fun invoke(o: Any?, o2: Any?, o3: Any?): Any? {
        val nStateHolder = o as PressScope
        val offset = (o2 as PackedOffset).packed
        val continuation = o3 as Continuation<*>
        // A fresh instance per call keeps label and press state separate for each press.
        val fl = FlowCollectSuspendLambda(coroutineScope, scrollState, layoutInfo, continuation)
        fl.stateHolder = nStateHolder
        fl.offset = offset
        return fl.invokeSuspend(Completed.INSTANCE)
    }

    override fun invokeSuspend(d: Any?): Any? {
        val coroutineSuspended = SuspendState.COROUTINE_SUSPENDED
        var result = d
        when (label) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                val mousePlaceholder = stateHolder
                val pressOffset = this.offset
                @Suppress("UNCHECKED_CAST")
                val pressTask = PressTask(scrollState, pressOffset, layoutInfo, null, 4) as suspend CoroutineScope.() -> Unit
                coroutineScope.launch(block = pressTask)
                // label is set before awaitRelease so a later resume enters the second branch and
                // reads the release result.
                label = 1
                val pressScopeImpl = mousePlaceholder as PressScopeImpl
                result = pressScopeImpl.awaitRelease(this)
                if (result === coroutineSuspended) return coroutineSuspended
            }
            1 -> {
                ResultChecks.throwOnFailure(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached either directly when awaitRelease did not suspend or on resume with the value it
        // delivered.
        val cpu: Boolean = result as Boolean
        @Suppress("UNCHECKED_CAST")
        val releaseTask = ReleaseTask(scrollState, cpu, layoutInfo, null) as suspend CoroutineScope.() -> Unit
        coroutineScope.launch(block = releaseTask)
        return Completed.INSTANCE
    }
}
