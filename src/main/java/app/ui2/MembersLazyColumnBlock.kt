/*
 * Adds member rows to a LazyListScope in one of three variants. Every variant emits items.size
 * rows, with keys and content types from index-based lambdas over the same list, and draws each
 * row with MemberRowLambda using the variant number and the shared Boolean state. Variants differ
 * only in key selector, content type instance and row layout. Any variant above 1 falls through to
 * the last branch.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import chat.ChatItemMapper
import app.lists.IndexedContentTypeLambda
import app.lists.IndexedKeyLambda
import com.cyvofen.govchat.core.model.ContactUI

class MembersLazyColumnBlock(
    private val items: List<ContactUI>,
    private val state: MutableState<Boolean>,
    private val variant: Int
) : (LazyListScope) -> Unit {

    // variant selects the key selector and the row layout used for the list
    override fun invoke(lazyColumn: LazyListScope) {
        when (variant) {
            0 -> {
                // Count, key and content type all read the same items list, so an index means the
                // same contact in each.
                lazyColumn.items(
                    count = items.size,
                    key = IndexedKeyLambda(14, ChatItemMapper(24), items),
                    contentType = IndexedContentTypeLambda(9, items)
                ) { index ->
                    MemberRowLambda(items, state, 0)(this, index)
                }
            }

            1 -> {
                lazyColumn.items(
                    count = items.size,
                    key = IndexedKeyLambda(15, ChatItemMapper(28), items),
                    contentType = IndexedContentTypeLambda(10, items)
                ) { index ->
                    MemberRowLambda(items, state, 1)(this, index)
                }
            }

            else -> {
                // This branch derives keys with ItemKeySelector instead of ChatItemMapper.
                // LazyColumn throws if two items produce the same key.
                lazyColumn.items(
                    count = items.size,
                    key = IndexedKeyLambda(17, ItemKeySelector(0), items),
                    contentType = IndexedContentTypeLambda(12, items)
                ) { index ->
                    MemberRowLambda(items, state, 2)(this, index)
                }
            }
        }
    }
}
