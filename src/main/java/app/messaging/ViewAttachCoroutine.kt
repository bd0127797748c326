/*
 * A two-state suspend lambda: on its first run, if holderRef.a holds a holder, it feeds that
 * holder a value from b4.u3_2.a and launches a job with a2.c_2, then runs work on
 * dispatcherHolder.a through withContext and may suspend. On completion or failure it cancels that
 * job, calls lifecycleOwner.i().j(observer) and rethrows any failure. The job is kept in
 * savedValue across the suspension.
 */
package app.messaging

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
class ViewAttachCoroutine(
    val holderRef: kotlin.jvm.internal.y_2,
    val dispatcherHolder: m2.x1_2,
    val lifecycleOwner: androidx.lifecycle.u_2,
    val observer: b4.r3_2,
    val view: View,
    continuation: Continuation<Any?>?
) : zj.i(2, continuation), (Any?, Any?) -> Any? {

    var label = 0
    var savedValue: Any? = null

    /**
     * Each copy gets the same captured values; the scope passed in is kept in savedValue for the
     * first run.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val coroutine = ViewAttachCoroutine(
            holderRef, dispatcherHolder, lifecycleOwner, observer, view, completion as Continuation<Any?>
        )
        coroutine.savedValue = value
        return coroutine
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope, p2 as Continuation<*>) as ViewAttachCoroutine).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        var job: Job? = null
        val failure: Throwable?
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            job = savedValue as Job?
            failure = try {
                result.getOrThrow()
                null
            } catch (e: Throwable) {
                e
            }
        } else {
            result.getOrThrow()
            val coroutineScope = savedValue as CoroutineScope
            failure = try {
                val holder = holderRef.a as b4.q2_2?
                if (holder != null) {
                    val s = b4.u3_2.a(view.context.applicationContext)
                    holder.a.i((s.value as Number).toFloat())
                    job = coroutineScope.launch(block = a2.c_2(s, holder, null, 6) as suspend CoroutineScope.() -> Unit)
                }
                // The job is stored before the suspension point so the resumed run can still
                // cancel it.
                savedValue = job
                label = 1
                val task = m2.w1_2(dispatcherHolder, null)
                val element = m2.s_2.o(context)
                // Runs the work on the holder's context and resumes this coroutine once it completes
                val call: suspend () -> Any? = {
                    withContext(
                        dispatcherHolder.a,
                        a2.e_2(dispatcherHolder, task, element, null, 7) as suspend CoroutineScope.() -> Any?
                    )
                }
                // When the call suspends, resumption comes back through invokeSuspend with label
                // 1.
                if (call.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                null
            } catch (e: Throwable) {
                e
            }
        }
        // Cleanup runs on success and failure alike, and any failure is rethrown only after it.
        job?.cancel()
        lifecycleOwner.i().j(observer)
        if (failure != null) throw failure
        return Unit
    }
}
