package app.common

import androidx.compose.foundation.pager.PagerState

/**
 * A remembered click that hands an entry of a list to a callback, chosen by [kind]. Kind 5 is the
 * select-all button of the storage screen's selection header: the tabs are (category, title) pairs
 * in page order, and the category of the page the pager shows goes to the callback.
 */
class ListCallbackAction(
    private val callback: (Any?) -> Unit,
    private val items: List<*>,
    private val pagerState: PagerState,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            5 -> callback((items[pagerState.currentPage] as Pair<*, *>).first)
        }
    }
}
