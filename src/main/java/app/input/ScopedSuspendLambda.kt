/*
 * Holds three suspend bodies over a pointer scope and a PointerState, chosen by caseIndex: 0 runs
 * a ScopedTask inside coroutineScope, 1 hands a PointerTask to GestureRunner, and any other value
 * hands GestureRunner a TapTask assembled from callbacks bound to phase. invoke builds a fresh
 * instance through create and starts it with Completed.INSTANCE. Every body follows the same two
 * steps on label: step 0 checks the input, sets label to 1 and makes the suspending call with this
 * object as continuation; step 1 only rethrows a failure; both end in Completed.INSTANCE.
 */
package app.input

import callbacks.Callback2
import core.Completed
import effects.HandlerCallback
import failures.ResultChecks
import gestures.GestureCallback
import handlers.MappedCallback
import handlers.WrappedCallback
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import lambdas.SuspendBlock
import navigation.IndexedLambda
import pointer.GestureDefaults
import pointer.GestureRunner
import pointer.PointerTask
import pointer.TapTask
import pointerinput.PointerScope
import scopes.ScopedTask
import suspension.SuspendState

/** Suspend body selected by [caseIndex]. */
class ScopedSuspendLambda(
    @JvmField val host: PointerScope,
    @JvmField val phase: PointerState,
    continuation: Continuation<*>?,
    @JvmField val caseIndex: Int
) : SuspendBlock(2, continuation), Callback2 {

    /**
     * Any label other than 0 or 1 means the block was resumed without being started, and
     * invokeSuspend throws IllegalStateException.
     */
    @JvmField var label: Int = 0

    /**
     * Only the continuation changes; the copy keeps host and phase, and any index other than 0 or
     * 1 becomes 2.
     */
    override fun create(o: Any?, continuation: Continuation<*>?): Continuation<*> =
        when (caseIndex) {
            0 -> ScopedSuspendLambda(host, phase, continuation, 0)
            1 -> ScopedSuspendLambda(host, phase, continuation, 1)
            else -> ScopedSuspendLambda(host, phase, continuation, 2)
        }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<*>
        // Running the copy rather than the receiver lets each invocation keep its own label.
        val body = create(scope, continuation)
        return (body as ScopedSuspendLambda).invokeSuspend(Completed.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val unit = Completed.INSTANCE
        val suspended = SuspendState.COROUTINE_SUSPENDED
        var yielded: Any? = result
        when (caseIndex) {
            0 -> {
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(yielded)
                        label = 1
                        // Calls coroutineScope with this object as its continuation
                        val scoped: suspend (suspend CoroutineScope.() -> Any?) -> Any? = ::coroutineScope
                        @Suppress("UNCHECKED_CAST")
                        val call = scoped as (Any?, Any?) -> Any?
                        yielded = call.invoke(ScopedTask(host, phase, null, 6), this)
                        // Returning the suspended marker hands control back; a later resume
                        // re-enters with label 1.
                        if (yielded === suspended) return suspended
                    }
                    1 -> ResultChecks.throwOnFailure(yielded)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unit
            }
            1 -> {
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(yielded)
                        label = 1
                        yielded = GestureRunner.run(
                            host, PointerTask(phase, null, 4), this
                        )
                        if (yielded === suspended) return suspended
                    }
                    1 -> ResultChecks.throwOnFailure(yielded)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unit
            }
            else -> {
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(yielded)
                        label = 1
                        // Each callback wraps phase, directly or through another callback, and
                        // TapTask receives them alongside the IndexedLambda and ref, with two
                        // slots left null.
                        val gestureCallback = GestureCallback(phase, 2)
                        val stateCallback = PointerStateCallback(phase, 0)
                        val secondStateCallback = PointerStateCallback(phase, 1)
                        val handlerCallback = HandlerCallback(phase, 21)
                        val wrappedCallback = WrappedCallback(gestureCallback, 2)
                        val mappedCallback = MappedCallback(stateCallback, 7)
                        val indexedLambda = IndexedLambda(17)
                        val threshold = GestureDefaults.threshold
                        val ref = kotlin.jvm.internal.x_2(0)
                        yielded = GestureRunner.run(
                            host,
                            TapTask(
                                indexedLambda,
                                ref,
                                null,
                                wrappedCallback,
                                handlerCallback,
                                secondStateCallback,
                                mappedCallback,
                                null
                            ),
                            this
                        )
                        // Any result other than the suspended marker collapses to unit, so only
                        // suspension leaves early.
                        if (yielded !== suspended) yielded = unit
                        if (yielded !== suspended) yielded = unit
                        if (yielded === suspended) return suspended
                    }
                    // On resume, a failed result is rethrown and any value it carries is dropped.
                    1 -> ResultChecks.throwOnFailure(yielded)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unit
            }
        }
    }
}
