/*
 * Adds call rows to a lazy list: an instance is invoked with a LazyListScope and registers one
 * items block whose count, key, content type and row content depend on kind. Kinds 0 and 1 build
 * the same block and differ only in the number handed to each helper. Kind 2 uses ItemRowContent,
 * and any other kind lists a filtered copy of the calls.
 */
package app.ui.panic

import callitems.CallItemContent
import calltypes.CallContentType
import com.cyvofen.govchat.core.model.CallUI
import composables.ComposableLambda
import keys.CallKeySelector
import kotlin.Unit
import lists.ItemKeySelector
import rows.ItemRowContent
import session.LazyListScope
import text.StringUtils

class CallListBuilder(
    val kind: Int,
    val onCallSelected: (Any?) -> Any?,
    val calls: List<*>,
) : (Any?) -> Any? {
    /**
     * The scope argument must be a LazyListScope or the cast throws, and the result is always
     * Unit, so callers get nothing back.
     */
    override fun invoke(scope: Any?): Any {
        val lazyScope = scope as LazyListScope
        when (kind) {
            0 -> {
                lazyScope.items(
                    count = calls.size,
                    key = IndexedKeyLambda(0, CallKeyLambda(0), calls),
                    contentType = ContentTypeLambda(0, calls),
                    itemContent = ComposableLambda(
                        true,
                        802480018,
                        CallRowContent(calls, onCallSelected, calls, 0),
                    ),
                )
            }

            1 -> {
                lazyScope.items(
                    count = calls.size,
                    key = IndexedKeyLambda(1, CallKeyLambda(1), calls),
                    contentType = ContentTypeLambda(1, calls),
                    itemContent = ComposableLambda(
                        true,
                        802480018,
                        CallRowContent(calls, onCallSelected, calls, 1),
                    ),
                )
            }

            // Kind 2 keeps the full list but pairs it with ItemKeySelector and ItemRowContent
            // instead of the call-specific key and row helpers.
            2 -> {
                lazyScope.items(
                    count = calls.size,
                    key = IndexedKeyLambda(11, ItemKeySelector(9), calls),
                    contentType = ContentTypeLambda(8, calls),
                    itemContent = ComposableLambda(
                        true,
                        802480018,
                        ItemRowContent(0, onCallSelected, calls),
                    ),
                )
            }

            else -> {
                // Only calls with a non-blank id are listed.
                val list = ArrayList<Any?>()
                // Every element must be a CallUI, or the cast throws ClassCastException. For three
                // calls where one id is blank, two are kept and count is 2; the count, keys,
                // content types and rows all read this filtered list, never calls.
                for (item in calls) {
                    if (!StringUtils.isEmptyOrBlank((item as CallUI).id)) {
                        list.add(item)
                    }
                }
                lazyScope.items(
                    count = list.size,
                    key = IndexedKeyLambda(20, CallKeySelector(6), list),
                    contentType = CallContentType(list, 2),
                    itemContent = ComposableLambda(
                        true,
                        802480018,
                        CallItemContent(list, onCallSelected, 0),
                    ),
                )
            }
        }
        return Unit
    }
}
