package b4

import kotlinx.coroutines.CoroutineScope

/**
 * The LaunchedEffect body that UiUtils.renderGroupCallGate starts each time the call gate's state
 * key changes (R8's merged suspend lambda b4.y0_2, built as y0_2(2, null, 7): arity 2, no
 * continuation, kind 7). It captures nothing. The original body is not in the tree, so it does
 * nothing.
 */
class y0_2(arity: Int, continuation: Any?, private val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
    }
}
