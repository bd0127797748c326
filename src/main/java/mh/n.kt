package mh

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Appear effect of a message bubble: a message that starts hidden (it arrived just now) is made
 * visible once it is composed, which starts its fade and slide in. An old message is already
 * visible and is left alone.
 */
class n(
    val animate: Boolean,
    val visible: MutableState<Any?>,
    // completion is not used; the body runs in invoke
    completion: Continuation<Any?>?,
    val arity: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (animate) {
            visible.value = true
        }
    }
}
