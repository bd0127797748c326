package chat

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.calls.coroutines.z0_2
*/
import com.cyvofen.govchat.core.model.ChatListItem
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.core.model.MentionCandidate
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.fling.m1_2
import app.input.i1_2
*/

/**
 * Dispatches on id, and each id casts its argument to a fixed type. A mismatched argument throws
 * ClassCastException. Ids not listed fall through to the ContactUI branch.
 */
class ChatItemMapper(private val id: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return when (id) {
            27 -> kotlin.Unit
            22 -> {
                it as Context
                // Activities of other apps that accept PROCESS_TEXT and may be started by this app.
                it.packageManager.queryIntentActivities(
                    Intent()
                        .setAction(Intent.ACTION_PROCESS_TEXT)
                        .setType("text/plain"),
                    0,
                ).filter { info ->
                    val pkg = info.activityInfo.packageName
                    // The app's own package is always kept. Other apps are kept only when exported
                    // and either unprotected or with a granted permission.
                    it.packageName == pkg ||
                        (
                            info.activityInfo.exported &&
                                (
                                    info.activityInfo.permission == null ||
                                        it.checkSelfPermission(info.activityInfo.permission!!) == PackageManager.PERMISSION_GRANTED
                                )
                        )
                }
            }

            25, 21, 10, 26 -> kotlin.Unit

            14 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                it as z0_2
                val offset = it.e()
                if (offset != null) {
                    // Masking keeps only the low 32 bits of f. For example, cursor 7 and offset 4
                    // give q4.e_2(3, 0).
                    q4.e_2((it.f and 0xffffffffL).toInt() - offset.toInt(), 0)
                } else {
                    null
                }
*/
                null
            }
            12 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                it as z0_2
                val text = it.g.b
                val end = (it.f and 0xffffffffL).toInt()
                // Offset of the character break before the cursor, or -1.
                val precedingBreak = if (end > 0) {
                    val breaker = r1.s_2.u()
                    if (breaker == null) {
                        if (end > 0) Character.offsetByCodePoints(text, end, -1) else -1
                    } else {
                        val offset = breaker.b(end - 1, text)
                        // A negative result falls back to stepping back one code point. End 5
                        // after a surrogate pair at 3..4 gives 3.
                        if (offset < 0) {
                            if (end > 0) Character.offsetByCodePoints(text, end, -1) else -1
                        } else {
                            offset
                        }
                    }
                } else {
                    -1
                }
                // The break is -1 only when the cursor is at 0, so null means there is nothing
                // before the cursor.
                if (precedingBreak != -1) {
                    q4.e_2((it.f and 0xffffffffL).toInt() - precedingBreak, 0)
                } else {
                    null
                }
*/
                null
            }
            16 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                it as z0_2
                val offset = it.c()
                if (offset != null) {
                    q4.e_2((it.f and 0xffffffffL).toInt() - offset.toInt(), 0)
                } else {
                    null
                }
*/
                null
            }
            15 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                it as z0_2
                val offset = it.d()
                if (offset != null) {
                    // Forward moves put the distance in the second argument. For example, cursor 3
                    // and offset 8 give q4.e_2(0, 5).
                    q4.e_2(0, offset.toInt() - (it.f and 0xffffffffL).toInt())
                } else {
                    null
                }
*/
                null
            }
            17 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                it as z0_2
                val offset = it.b()
                if (offset != null) {
                    q4.e_2(0, offset.toInt() - (it.f and 0xffffffffL).toInt())
                } else {
                    null
                }
*/
                null
            }
            20 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                (it as i4.z_2).a(i4.v_2.A, Unit)
*/
                Unit
            }

            18 -> {
                // Expects exactly [Float, Boolean]. True selects Vertical.
/* Library code that R8 merged here, not built (the library's own copy runs):
                val (value, isVertical) = it as List<*>
                i1_2(
                    if (isVertical as Boolean) {
                        m1_2.Vertical
                    } else {
                        m1_2.Horizontal
                    },
                    value as Float,
                )
*/
                null
            }

            5, 8, 1, 0 -> kotlin.Unit

            23 -> {
                it as Byte
                // Negative bytes print unsigned: -1 gives "ff" and 10 gives "0a".
                String.format("%02x", it)
            }

            13 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                it as z0_2
                val nextBreak = r1.s_2.q((it.f and 0xffffffffL).toInt(), it.g.b)
                if (nextBreak != -1) {
                    q4.e_2(0, nextBreak - (it.f and 0xffffffffL).toInt())
                } else {
                    null
                }
*/
                null
            }

            11 -> kotlin.Unit
            9 -> (it as MentionCandidate).userId
            6 -> {
                val item = it as ChatListItem
                // Prefixes keep keys distinct across item kinds that share an id value. For
                // example, message id 42 gives "msg_42".
                when (item) {
                    is ChatListItem.DateHeader -> "header_${item.dateLabel}"
                    is ChatListItem.MessageItem -> "msg_${item.message.id}"
                    is ChatListItem.CallItem -> "call_${item.call.id}"
                    is ChatListItem.SystemNotice -> "notice_${item.timestamp}"
                }
            }
            28 -> (it as ContactUI).id
            24 -> (it as ContactUI).id
            4, 3, 2 -> kotlin.Unit
            7 -> {
                // Restores a saved text field value from its text and selection entries.
/* Library code that R8 merged here, not built (the library's own copy runs):
                val (text, selection) = it as List<Any>
                q4.w_2(
                    (
                        if (text == false || text == null) {
                            null
                        } else {
                            (l4.d0_2.a.c as (Any) -> Any?)(text) as l4.g_2
                        }
                    )!!,
                    (
                        if (selection == false || selection == null) {
                            null
                        } else {
                            (l4.d0_2.p.c as (Any) -> Any?)(selection) as l4.m0
                        }
                    )!!.a,
                    null,
                )
*/
                null
            }
            19 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val range = it as l4.e_2
                val item = range.a
                val linkStyle = if (item is LinkAnnotation) {
                    val styles = item.styles
                    // A link with any of the four styles set gets a second range with the same
                    // bounds. That range uses the base style, or an empty SpanStyle when only
                    // focus, hover or press styles exist.
                    if (styles?.style != null || styles?.focusedStyle != null || styles?.hoveredStyle != null || styles?.pressedStyle != null) {
                        (range.a as LinkAnnotation).styles?.style
                            ?: SpanStyle()
                    } else {
                        null
                    }
                } else {
                    null
                }

                listOfNotNull(
                    range,
                    linkStyle?.let {
                        l4.e_2(
                            range.b,
                            range.c,
                            linkStyle,
                        )
                    },
                )
*/
                null
            }
            else -> (it as ContactUI).id
        }
    }
}
