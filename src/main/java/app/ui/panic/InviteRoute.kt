package app.ui.panic

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.lists.IndexedContentTypeLambda
import app.lists.IndexedKeyLambda
import ui.compose.composableAs

/**
 * The content of the lazy list on the blocked-users page (kind 0, BlockedUserItem entries keyed by
 * userId, the callback unblocks) and on the linked-devices page (kind 1, LinkedDeviceItem entries
 * keyed by deviceId, the callback revokes): one item per entry of [list], drawn by
 * BlockedItemContent in the same kind.
 */
class InviteRoute(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
    private val list: List<*>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val items = list
        scope.items(
            items.size,
            IndexedKeyLambda(kind, ValueMapper(kind), items),
            IndexedContentTypeLambda(kind, items),
            composableAs<@Composable LazyItemScope.(Int) -> Unit>(composableLambdaInstance(802480018, true, BlockedItemContent(items, callback, list, kind)))
        )
    }
}
