/*
 * Scrolls pagerState to page inside a coroutine: kind 0 hands both to n1.a0_2.g, and any other
 * kind calls i(), turns page into a target with k and calls t with a zero offset.
 */
package app.storage

import androidx.compose.foundation.pager.PagerState

class PagerScrollSuspend(
    private val pagerState: PagerState,
    private val page: Int,
    private val kind: Int,
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                pagerState.animateScrollToPage(page)
                return
            }
            else -> {
                /* Library code that R8 merged here, not built (the library's own copy runs):
                // This assignment compiles because n1.b_2 is a subtype of n1.a0_2.
                val scrollState: n1.a0_2 = pagerState
                scrollState.i()
                if (!(-0.5 <= 0.0f && 0.0f <= 0.5)) {
                    i1.a_2.a("pageOffsetFraction 0.0 is not within the range -0.5 to 0.5")
                }
                // Snaps to the page, clamped to the valid range, with no offset
                val targetPage = scrollState.k(page)
                scrollState.t(0.0f, targetPage, true)
                */
                pagerState.scrollToPage(page)
                return
            }
        }
    }
}
