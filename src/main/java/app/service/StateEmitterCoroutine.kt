package app.service

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class StateEmitterCoroutine(
    val owner: g_2,
    val state: h1.k,
    // completion is not used; the body runs in invoke
    completion: Continuation<Any?>?,
    val mode: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing is emitted while d0 is null.
        val emitter = owner.d0
        if (emitter != null) {
            when (mode) {
                // Modes 0 and 1 wrap the state in j_2, mode 2 emits it unchanged, other modes wrap
                // it in l_2.
                0, 1 -> {
                    val newState = state
                    emitter.a(h1.j_2(newState))
                }
                2 -> {
                    val updatedState = state
                    emitter.a(updatedState)
                }
                else -> {
                    val reducedState = h1.l_2(state)
                    emitter.a(reducedState)
                }
            }
        }
    }
}
