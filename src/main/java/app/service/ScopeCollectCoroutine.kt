package app.service

import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.Continuation

class ScopeCollectCoroutine(
    val owner: g0_2,
    // completion is not used; the body runs in invoke
    completion: Continuation<Any?>?,
) : suspend (f1.n1_2, g3.b_2) -> Unit {

    override suspend fun invoke(p1: f1.n1_2, p2: g3.b_2) {
        val scopedState = p1
        val time = p2.a
        val controller: g_2 = owner
        // Runs only when i0 is set and d0 is non-null. coroutineScope returns after all child work
        // started inside it has finished.
        if (controller.i0) {
            val action = controller.d0
            if (action != null) {
                coroutineScope(b_2(scopedState, time, action, controller, null))
            }
        }
    }
}
