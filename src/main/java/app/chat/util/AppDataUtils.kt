package app.chat.util

import android.app.ActivityManager
import android.app.AppOpsManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.Process
import android.os.UserManager
import android.util.Log
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.work.impl.WorkDatabase
import androidx.compose.ui.platform.LocalContext
import com.cyvofen.govchat.core.model.SignalType
import com.cyvofen.govchat.ui.common.FileManager
import com.sylisec.omniiasec.R
import androidx.compose.material3.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.obratro.ObraTroKt
import h3.p0_2
import i2.d7_2
import i2.g2
import i2.x4_2
*/
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.AppShapes as CornerShapes
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import androidx.compose.foundation.layout.fillMaxWidth
import app.chat2.LayoutNodes
import androidx.compose.runtime.cache
/* Library code that R8 merged here, not built (the library's own copy runs):
import j1.q1_2
import j1.w0_2
*/
import app.ralmero.DeleteResult
import app.ralmero.SecureDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState as y0_2
import app.messaging3.WebSocketManager
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.chat2.composableValue
import ui.compose.runComposable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.chat2.ChatComponentsKt
import app.chat2.UiHelpers
import s6.StringResources
*/
import java.io.File
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

abstract class AppDataUtils {

    /* Library code that R8 merged here, not built (the library's own copy runs): a library callback
    whose result type ke.t_2 holds only library lambdas (ViewModelProvider, auth task continuations,
    transport store); no app class extends it.
    abstract fun onError(error: Throwable)

    abstract fun onResult(result: ke.t_2)
    */

    companion object {

        /* Library code that R8 merged here, not built (the library's own copy runs):
        @JvmField
        var iconCacheA: n3.f_2? = null

        @JvmField
        var iconCacheB: n3.f_2? = null

        @JvmField
        var iconCacheC: n3.f_2? = null

        @JvmField
        var closeIconCache: n3.f_2? = null

        @JvmField
        var iconCacheE: n3.f_2? = null

        @JvmField
        var iconCacheF: n3.f_2? = null

        @JvmField
        var iconCacheG: n3.f_2? = null

        @JvmField
        var editIconCache: n3.f_2? = null

        @JvmField
        var iconCacheI: n3.f_2? = null

        @JvmField
        var wifiOffIconCache: n3.f_2? = null

        @JvmStatic
        fun isScrollAtStart(state: n1.a0_2, reverseScrolling: Float): Boolean {
            state.l()
            // When q() is true the offset passed by the caller is used, negated, instead of the
            // offset packed in the state. Any offset that is not strictly positive counts as at
            // the start, including 0 and NaN.
            val positionOffset = if (state.q()) -reverseScrolling else getPositionOffset(state)
            return !(positionOffset > 0.0f)
        */
        @JvmStatic
        fun isUserUnlocked2(context: Context): Boolean {
            // The !! throws if no UserManager is available.
            val userManager = context.getSystemService(UserManager::class.java)!!
            return userManager.isUserUnlocked
        }

        @JvmStatic
        /* Library code that R8 merged here, not built (the library's own copy runs):
        fun runInTransaction(db: k9.s_2, isReadOnly: Boolean, inTransaction: Boolean, block: Function1<*, *>): Any? {
            db.a()
            if (db.j() && !db.k() && db.i.get() != null) {
                throw IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.")
            }
            return a.b_2.F(q9.c_2(db, isReadOnly, inTransaction, block, null))
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        suspend fun runInTransactionWithContext(
            db: k9.s_2,
            isReadOnly: Boolean,
            inTransaction: Boolean,
            block: Function1<*, *>
        ): Any? {
            // When j(), m() and k() all hold, the block is handed to q() together with the
            // continuation and may finish without a context switch. Otherwise it runs through
            // withContext on the context chosen by getTransactionContext.
            if (db.j() && db.m() && db.k()) {
                val connectionBlock = q9.b_2(inTransaction, isReadOnly, db, null, block, 1)
                return suspendCoroutineUninterceptedOrReturn { continuation ->
                    db.q(isReadOnly, connectionBlock, continuation)
                }
            }
            val context = getTransactionContext(db, inTransaction)
            val transactionBlock = q9.c_2(null, db, isReadOnly, inTransaction, block)
            return withContext(context, transactionBlock as suspend CoroutineScope.() -> Any?)
        }

        @JvmStatic
        */
        fun refreshConversationAfterDelete(contactId: String) {
            // Nothing happens when SecureDatabase.c() yields no database. Any error is logged and
            // swallowed, and the e1 call after the query is then skipped.
            val db = SecureDatabase.getDatabase() ?: return
            try {
                db.rawQuery(
                    "SELECT content, timestamp, deleted_for_everyone FROM messages \n                   WHERE contact_id = ? \n                   ORDER BY timestamp DESC LIMIT 1",
                    arrayOf(contactId)
                ).use { c ->
                    if (c.moveToFirst()) {
                        val content = c.getString(0) ?: ""
                        val timestamp = c.getLong(1)
                        val isDeleted = c.getInt(2) == 1
                        // Messages deleted for everyone show a fixed placeholder instead of their
                        // stored content.
                        val displayText = if (isDeleted) "Ce message a été supprimé" else content
                        insertConversation(timestamp, contactId, displayText)
                    } else {
                        // With no messages left, the conversation row is kept with timestamp 0 and
                        // empty text rather than removed.
                        insertConversation(0L, contactId, "")
                    }
                }
                contactId.take(8)
            } catch (e: Exception) {
                Log.e("ConversationDAO", "Erreur refreshConversationAfterDelete: " + e.message)
            }
        }

        @JvmStatic
        fun sendCallOffer(
            caller: Any,
            targetId: String,
            sdp: String,
            isInitialOffer: Boolean,
            isResumingOnEnd: Boolean,
            importance: Int
        ) {
            // The signal is always sent as SignalType.OFFER, with the final flag false.
            WebSocketManager.sendSignaling(
                targetId, SignalType.OFFER.value, sdp, isInitialOffer, isResumingOnEnd, importance, false
            )
        }

        @JvmStatic
        fun resolveTypeface(
            synthesis: Int,
            typeface: Any?,
            font: Font,
            fontWeight: FontWeight,
            fontStyle: Int
        ): Any? {
            // Anything that is not a Typeface passes through unchanged.
            if (typeface !is Typeface) {
                return typeface
            }
            // Bit 1 of synthesis permits weight synthesis. It applies only when the requested
            // weight is at least p4.s_2.d and the font's own weight is below it.
            val synthesizeWeight = if ((synthesis and 1) != 0 && font.weight != fontWeight) {
                val boldThreshold = FontWeight.W600
                fontWeight.compareTo(boldThreshold) >= 0 && font.weight.weight < boldThreshold.weight
            } else {
                false
            }
            // Bit 2 permits style synthesis for any non-zero fontStyle, but only style 1 yields
            // italic.
            val synthesizeStyle = (synthesis and 2) != 0 && fontStyle != 0
            if (!synthesizeStyle && !synthesizeWeight) {
                return typeface
            }
            // Below API 28 only the four fixed styles exist, so any synthesized weight collapses
            // to bold.
            if (Build.VERSION.SDK_INT < 28) {
                val italic = synthesizeStyle && fontStyle == 1
                // 3 = bold italic, 1 = bold, 2 = italic
                val style = if (italic && synthesizeWeight) {
                    3
                } else if (synthesizeWeight) {
                    1
                } else if (italic) {
                    2
                } else {
                    0
                }
                return Typeface.create(typeface, style)
            }
            // From API 28 the numeric weight is passed on: the requested weight when synthesizing,
            // otherwise the font's own.
            val weight = if (synthesizeWeight) fontWeight.weight else font.weight.weight
            val italic = synthesizeStyle && fontStyle == 1
            return Typeface.create(typeface, weight, italic)
        }

        @JvmStatic
        fun toUnmodifiableList(list: ArrayList<*>): List<*> {
            val size = list.size
            return if (size == 0) {
                emptyList<Any?>()
            } else if (size != 1) {
                // Lists of two or more items are copied first, so later changes to the argument do
                // not show through. Zero and one item use the shared empty list and a singleton
                // holding the element.
                Collections.unmodifiableList(ArrayList(list))
            } else {
                Collections.singletonList(list.first())
            }
        }

        @JvmStatic
        fun toUnmodifiableMap(map: Map<Any?, Any?>): Map<*, *> {
            val size = map.size
            return if (size == 0) {
                emptyMap<Any?, Any?>()
            } else if (size != 1) {
                // LinkedHashMap keeps the argument's iteration order in the copy.
                Collections.unmodifiableMap(LinkedHashMap(map))
            } else {
                val singleEntry = map.entries.first()
                Collections.singletonMap(singleEntry.key, singleEntry.value)
            }
        }

        @JvmStatic
        fun parseUIntOrNull(text: String): UInt? {
            val length = text.length
            if (length == 0) {
                return null
            }
            var result = 0
            val firstChar = text[0]
            var index: Int
            if (firstChar < '0') {
                index = 1
                if (length == 1 || firstChar != '+') {
                    return null
                }
            } else {
                index = 0
            }
            // This first threshold only triggers a second check. Once result passes it, the limit
            // becomes the unsigned maximum divided by 10 (429496729), and result must not exceed
            // that either. A later crossing returns null because the limit no longer equals its
            // starting value.
            var limitBeforeMultiply = 119304647
            while (index < length) {
                val digit = Character.digit(text[index].code, 10)
                if (digit < 0) {
                    return null
                }
                if (java.lang.Integer.compareUnsigned(result, limitBeforeMultiply) > 0) {
                    if (limitBeforeMultiply != 119304647) {
                        return null
                    }
                    limitBeforeMultiply = java.lang.Integer.divideUnsigned(-1, 10)
                    if (java.lang.Integer.compareUnsigned(result, limitBeforeMultiply) > 0) {
                        return null
                    }
                }
                // Adding the digit can still wrap when result is exactly 429496729. "4294967295"
                // ends at 4294967295, but "4294967296" wraps to 0, which is below multiplied, so
                // the check after the add returns null.
                val multiplied = result * 10
                result = digit + multiplied
                // unsigned overflow check
                if (java.lang.Integer.compareUnsigned(result, multiplied) < 0) {
                    return null
                }
                index++
            }
            return result.toUInt()
        }

        @JvmStatic
        fun parseULongOrNull(text: String): ULong? {
            val length = text.length
            if (length == 0) {
                return null
            }
            var index = 0
            val firstChar = text[0]
            if (firstChar < '0') {
                index = 1
                if (length == 1 || firstChar != '+') {
                    return null
                }
            }
            val radix = 10L
            var result = 0L
            // This uses the same two-step limit as parseUIntOrNull. The second limit is
            // 1844674407370955161, so "18446744073709551615" is the largest accepted input and
            // "18446744073709551616" wraps and returns null.
            var limitBeforeMultiply = 512409557603043100L
            while (index < length) {
                val digit = Character.digit(text[index].code, 10)
                if (digit < 0) {
                    return null
                }
                if (java.lang.Long.compareUnsigned(result, limitBeforeMultiply) > 0) {
                    if (limitBeforeMultiply != 512409557603043100L) {
                        return null
                    }
                    limitBeforeMultiply = java.lang.Long.divideUnsigned(-1L, radix)
                    if (java.lang.Long.compareUnsigned(result, limitBeforeMultiply) > 0) {
                        return null
                    }
                }
                val multiplied = result * radix
                result = (digit.toLong() and 0xffffffffL) + multiplied
                // unsigned overflow check
                if (java.lang.Long.compareUnsigned(result, multiplied) < 0) {
                    return null
                }
                index++
            }
            return result.toULong()
        }

        @JvmStatic
        fun updateConversationIfNewer(contactId: String, lastMsg: String, l: Long?) {
            val db = SecureDatabase.getDatabase() ?: return
            // A null l means the current time.
            val ts = l ?: System.currentTimeMillis()
            // If reading the existing timestamp fails, the update goes ahead as if no row existed.
            val existingTimestamp = try {
                db.query(
                    "conversations", arrayOf("timestamp"), "contact_id=?",
                    arrayOf(contactId), null, null, null
                ).use { if (it.moveToFirst()) it.getLong(0) else null }
            } catch (e: Exception) {
                null
            }
            // Only a strictly older timestamp is ignored; an equal one still overwrites the text.
            // e1 is called on this skip path only.
            if (existingTimestamp != null && ts < existingTimestamp) {
                contactId.take(8)
                return
            }
            insertConversation(ts, contactId, lastMsg)
        }

        @JvmStatic
        fun resolveLastMessage(timestamp: Long, contactId: String, lastMessage: String?): Pair<String, Long> {
            val message = lastMessage ?: ""
            // A decrypt-failure marker younger than three minutes (180000 ms) is hidden behind the
            // newest message that is not such a recent marker. Older markers are shown as stored.
            val threshold = System.currentTimeMillis() - (3L * 60 * 1000)
            if (message == "SYSTEM:DECRYPT_FAILED" && timestamp > threshold) {
                // The result is ("", 0L) when no database is available or no other message exists.
                val db = SecureDatabase.getDatabase() ?: return Pair("", 0L)
                val cursor = db.rawQuery(
                    "SELECT content, timestamp, deleted_for_everyone FROM messages\n               WHERE contact_id = ? AND NOT (content = ? AND timestamp > ?)\n               ORDER BY timestamp DESC LIMIT 1",
                    arrayOf(contactId, "SYSTEM:DECRYPT_FAILED", threshold.toString())
                )
                cursor.use {
                    if (it.moveToFirst()) {
                        val content = it.getString(0) ?: ""
                        val isDeleted = it.getInt(2) == 1
                        val displayMessage = if (isDeleted) "Ce message a été supprimé" else content
                        return Pair(displayMessage, it.getLong(1))
                    }
                }
                return Pair("", 0L)
            }
            return Pair(message, timestamp)
        /* Library code that R8 merged here, not built (the library's own copy runs):
        @JvmStatic
        fun forEachSemanticsNode(node: i4.r_2, depth: Int, action: h4.h_2) {
            // The walk is iterative, using a stack that starts with room for 16 nodes. Children
            // are appended and taken from the end, so siblings are visited last to first.
            val stack = o2.e_2(arrayOfNulls<i4.r_2>(16))
            var children = node.i(false, false)
            while (true) {
                stack.d(stack.c, children)
                while (true) {
                    val size = stack.c
                    if (size == 0) {
                        return
                    }
                    val current = stack.l(size - 1) as i4.r_2
                    val hidden = i4.u_2.e(current)
                    val config = current.d
                    val properties = config.a
                    // A node that is hidden or carries the i4.v_2.i property is skipped together
                    // with its whole subtree.
                    if (hidden || properties.c(i4.v_2.i)) {
                        continue
                    }
                    val coordinator = current.d()
                        ?: throw IllegalStateException("Expected semantics node to have a coordinator.")
                    val bounds = UiHelpers.p(y3.w_2.f(coordinator, true))
                    // A node with zero or negative width or height is skipped with its subtree.
                    if (bounds.a >= bounds.c || bounds.b >= bounds.d) {
                        continue
                    }
                    // A node with an action under i4.m_2.e and a range under i4.v_2.v whose b
                    // value is above zero is reported at depth + 1 and walked by recursion. Its
                    // children are not pushed here, so they are never visited twice.
                    val scrollAction = config.a.g(i4.m_2.e) as Function2<*, *, *>?
                    val scrollRange = properties.g(i4.v_2.v) as i4.k?
                    if (scrollAction != null && scrollRange != null &&
                        (scrollRange.b.invoke() as Number).toFloat() > 0.0f
                    ) {
                        val childDepth = depth + 1
                        action.invoke(h4.j_2(current, childDepth, bounds, coordinator))
                        forEachSemanticsNode(current, childDepth, action)
                        continue
                    }
                    // Any other node is passed through: its children are pushed and the outer loop
                    // resumes. Those descendants keep the current depth.
                    children = current.i(false, false)
                    break
        */
        }

        @JvmStatic
        fun writeBooleanObject(parcel: Parcel, fieldId: Int, value: Boolean?) {
            // A null value writes nothing, so the field is absent rather than encoded as null. The
            // boolean goes out as an int 1 or 0, hence the size 4.
            if (value == null) {
                return
            }
            beginHeaderWithSize(parcel, fieldId, 4)
            parcel.writeInt(if (value) 1 else 0)
        }

        @JvmStatic
        fun writeBundle(parcel: Parcel, fieldId: Int, bundle: Bundle?, writeNull: Boolean) {
            // With writeNull, a null is written as a header of size 0 with no body. Without it,
            // the field is left out entirely.
            if (bundle == null) {
                if (writeNull) {
                    beginHeaderWithSize(parcel, fieldId, 0)
                }
                return
            }
            val start = beginHeader(fieldId, parcel)
            parcel.writeBundle(bundle)
            finishHeader(start, parcel)
        }

        @JvmStatic
        fun writeByteArray(parcel: Parcel, fieldId: Int, byteArray: ByteArray?, writeNull: Boolean) {
            if (byteArray == null) {
                if (writeNull) {
                    beginHeaderWithSize(parcel, fieldId, 0)
                }
                return
            }
            val start = beginHeader(fieldId, parcel)
            parcel.writeByteArray(byteArray)
            finishHeader(start, parcel)
        }

        @JvmStatic
        fun writeDoubleObject(parcel: Parcel, fieldId: Int, value: Double?) {
            if (value == null) {
                return
            }
            beginHeaderWithSize(parcel, fieldId, 8)
            parcel.writeDouble(value)
        }

        @JvmStatic
        fun writeBinder(parcel: Parcel, fieldId: Int, binder: IBinder?) {
            if (binder == null) {
                return
            }
            val start = beginHeader(fieldId, parcel)
            parcel.writeStrongBinder(binder)
            finishHeader(start, parcel)
        }

        @JvmStatic
        fun writeIntArray(parcel: Parcel, fieldId: Int, intArray: IntArray?, writeNull: Boolean) {
            if (intArray == null) {
                if (writeNull) {
                    beginHeaderWithSize(parcel, fieldId, 0)
                }
                return
            }
            val start = beginHeader(fieldId, parcel)
            parcel.writeIntArray(intArray)
            finishHeader(start, parcel)
        }

        @JvmStatic
        fun writeIntegerObject(parcel: Parcel, fieldId: Int, value: Int?) {
            if (value == null) {
                return
            }
            beginHeaderWithSize(parcel, fieldId, 4)
            parcel.writeInt(value)
        }

        @JvmStatic
        fun writeLongObject(parcel: Parcel, fieldId: Int, value: Long?) {
            if (value == null) {
                return
            }
            beginHeaderWithSize(parcel, fieldId, 8)
            parcel.writeLong(value)
        }

        @JvmStatic
        fun writeParcelable(parcel: Parcel, fieldId: Int, parcelable: Parcelable?, flags: Int, writeNull: Boolean) {
            if (parcelable == null) {
                if (writeNull) {
                    beginHeaderWithSize(parcel, fieldId, 0)
                }
                return
            }
            val start = beginHeader(fieldId, parcel)
            parcelable.writeToParcel(parcel, flags)
            finishHeader(start, parcel)
        }

        @JvmStatic
        fun writeString(parcel: Parcel, fieldId: Int, string: String?, writeNull: Boolean) {
            if (string == null) {
                if (writeNull) {
                    beginHeaderWithSize(parcel, fieldId, 0)
                }
                return
            }
            val start = beginHeader(fieldId, parcel)
            parcel.writeString(string)
            finishHeader(start, parcel)
        }

        @JvmStatic
        fun showAboutScreen(onBack: Function0<*>, composer: Composer, changed: Int) {
            composer.startRestartGroup(779780904)
            val dirty = if ((changed and 6) == 0) changed or (if (composer.changedInstance(onBack)) 4 else 2) else changed
            if ((dirty and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val context = composableValue(composer) { LocalContext.current }
                val modifier = Modifier.statusBarsPadding()
                val containerColor = ColorPalette.b
                val contentInsets = WindowInsets(0, 0, 0, 0)
                runComposable(composer, 0) {
                    Scaffold(
                        modifier, topBar = bi.c_2(1, onBack) as @Composable () -> Unit, containerColor = containerColor,
                        contentWindowInsets = contentInsets, content = app.chat.SettingsScreenContent(context, 3) as @Composable (PaddingValues) -> Unit
                    )
                }
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope { c, _ -> showAboutScreen(onBack, c, changed or 1) }
            }
        }

        @JvmStatic
        fun writeStringArray(parcel: Parcel, fieldId: Int, stringArray: Array<String>?, writeNull: Boolean) {
            if (stringArray == null) {
                if (writeNull) {
                    beginHeaderWithSize(parcel, fieldId, 0)
                }
                return
            }
            val start = beginHeader(fieldId, parcel)
            parcel.writeStringArray(stringArray)
            finishHeader(start, parcel)
        }

        @JvmStatic
        fun showContactPickerDialog(
            changed: Int,
            onDismiss: Function0<*>,
            onConfirm: Function1<*, *>,
            excludeIds: List<*>,
            composer: Composer
        ) {
            composer.startRestartGroup(660880552)
            val dirty = (if (composer.changedInstance(excludeIds)) 4 else 2) or changed or
                (if (composer.changedInstance(onConfirm)) 32 else 16) or (if (composer.changedInstance(onDismiss)) 256 else 128)
            if ((dirty and 0x93) == 146 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.startReplaceGroup(-72792126)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var contactsSlot = composer.P()
                val emptySlot = m2.m_2.a
                if (contactsSlot == emptySlot) {
                    contactsSlot = m2.s_2.s(emptyList<Any?>())
                    composer.m0(contactsSlot)
                }
                */
                val contactsSlot = composer.cache(false) { mutableStateOf(emptyList<Any?>()) }
                val contactsState = contactsSlot as y0_2<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-72789046)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                val idsChanged = composer.h(excludeIds)
                var loadSlot = composer.P()
                if (idsChanged || loadSlot == emptySlot) {
                    loadSlot = j2.l_2(excludeIds, contactsState, null, 11)
                    composer.m0(loadSlot)
                }
                */
                val loadSlot = composer.cache(composer.changedInstance(excludeIds)) { app.coroutine.MultiCaseSuspendLambda(excludeIds, contactsState, null, 11) }
                val loadContacts = loadSlot as Function2<*, *, *>
                composer.endReplaceGroup()
                runComposable(composer, 0) { LaunchedEffect(Unit, loadContacts as suspend CoroutineScope.() -> Unit) }
                val context = composableValue(composer) { LocalContext.current }
                val selectContactsText = composableValue(composer) { stringResource(R.string.call_select_contacts) }
                val title = composableValue(composer) { stringResource(R.string.call_add_participants) }
                val contacts = contactsState.value as List<*>
                composer.startReplaceGroup(-72773641)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                val labelChanged = composer.f(selectContactsText) or composer.h(context)
                var itemSlot = composer.P()
                if (labelChanged || itemSlot == emptySlot) {
                    itemSlot = oh.a_2(0, context, selectContactsText)
                    composer.m0(itemSlot)
                }
                */
                val itemSlot = composer.cache(composer.changed(selectContactsText) or composer.changedInstance(context)) { app.call4.CallInviteAction(0, context, selectContactsText) }
                val itemLabel = itemSlot as Function1<*, *>
                composer.endReplaceGroup()
                val emptyText = composableValue(composer) { stringResource(R.string.bs_no_contacts_available) }
                runComposable(composer, 0) {
                    app.ui.components.ParticipantPickerSheet(
                        title, contacts as List<Pair<String, String>>, itemLabel as (Int) -> String, emptyText,
                        onConfirm as (Set<String>) -> Unit, onDismiss as () -> Unit
                    )
                }
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope { c, _ -> showContactPickerDialog(changed or 1, onDismiss, onConfirm, excludeIds, c) }
            }
        }

        @JvmStatic
        fun writeStringList(parcel: Parcel, fieldId: Int, list: List<String>?) {
            // A null list is always omitted; this writer has no writeNull option.
            if (list == null) {
                return
            }
            val start = beginHeader(fieldId, parcel)
            parcel.writeStringList(list)
            finishHeader(start, parcel)
        }

        @JvmStatic
        fun showStatusIcon(changed: Int, composer: Composer) {
            composer.startRestartGroup(-1600817620)
            if (changed == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                runComposable(composer, 0) { Icon(Icons.Filled.ChevronRight, null, tint = ColorPalette.h) }
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope { c, _ -> showStatusIcon(changed or 1, c) }
            }
        }

        @JvmStatic
        fun writeParcelableArray(parcel: Parcel, fieldId: Int, array: Array<out Parcelable?>?, flags: Int) {
            if (array == null) {
                return
            }
            val start = beginHeader(fieldId, parcel)
            val length = array.size
            // The element count comes first. Each element then follows, prefixed by an int that is
            // 0 for null and otherwise the byte length of its data.
            parcel.writeInt(length)
            for (index in 0 until length) {
                val parcelable = array[index]
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    // Size-prefixed element: placeholder size is patched after writing
                    val sizePosition = parcel.dataPosition()
                    parcel.writeInt(1)
                    val dataStart = parcel.dataPosition()
                    parcelable.writeToParcel(parcel, flags)
                    val dataEnd = parcel.dataPosition()
                    // The position jumps back only to patch the length and then returns to
                    // dataEnd, so the next element is written after this one.
                    parcel.setDataPosition(sizePosition)
                    parcel.writeInt(dataEnd - dataStart)
                    parcel.setDataPosition(dataEnd)
                }
            }
            finishHeader(start, parcel)
        }

        @JvmStatic
        fun showDivider(changed: Int, composer: Composer) {
            composer.startRestartGroup(-1316513031)
            if (changed == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                runComposable(composer, 0) {
                    Box(Modifier.fillMaxWidth(1.0f).height(1.0.dp).padding(horizontal = Dimensions.e).background(Color.White.copy(alpha = 0.06f), RectangleShape))
                }
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope { c, _ -> showDivider(changed or 1, c) }
            }
        }

        @JvmStatic
        fun writeParcelableList(parcel: Parcel, fieldId: Int, list: List<*>?, writeNull: Boolean) {
            if (list == null) {
                if (writeNull) {
                    beginHeaderWithSize(parcel, fieldId, 0)
                }
                return
            }
            val start = beginHeader(fieldId, parcel)
            val size = list.size
            parcel.writeInt(size)
            for (index in 0 until size) {
                // Each element must be Parcelable or null, or the cast throws. Elements are always
                // written with flags 0, unlike writeParcelableArray.
                val parcelable = list[index] as Parcelable?
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    val sizePosition = parcel.dataPosition()
                    parcel.writeInt(1)
                    val dataStart = parcel.dataPosition()
                    parcelable.writeToParcel(parcel, 0)
                    val dataEnd = parcel.dataPosition()
                    parcel.setDataPosition(sizePosition)
                    parcel.writeInt(dataEnd - dataStart)
                    parcel.setDataPosition(dataEnd)
                }
            }
            finishHeader(start, parcel)
        }

        @JvmStatic
        fun showCryptoInfoSection(changed: Int, composer: Composer) {
            composer.startRestartGroup(-408212845)
            if (changed == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val modifier = Modifier.fillMaxWidth(1.0f).clip(CornerShapes.e).background(ColorPalette.c, RectangleShape)
                /* Library code that R8 merged here, not built (the library's own copy runs):
                val measurePolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
                val keyHash = java.lang.Long.hashCode(composer.T)
                val locals = composer.l()
                val materialized = a3.a_2.c(modifier, composer)
                val nodeFactory = a4.f_2.b
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(a4.f_2.e, measurePolicy, composer)
                m2.s_2.z(a4.f_2.d, locals, composer)
                m2.s_2.p(composer, keyHash, a4.f_2.f)
                m2.s_2.v(composer, a4.f_2.g)
                m2.s_2.z(a4.f_2.c, materialized, composer)
                */
                LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.Top, Alignment.Start, composer, 0), modifier)
                // Info rows and dividers alternate, and the value strings are shown exactly as
                // written.
                showInfoRow(composableValue(composer) { stringResource(R.string.about_crypto_protocol) }, "Signal + Kyber-1024", composer, 48)
                showDivider(0, composer)
                showInfoRow(composableValue(composer) { stringResource(R.string.about_crypto_local) }, "SQLCipher (AES-256)", composer, 48)
                showDivider(0, composer)
                showInfoRow(composableValue(composer) { stringResource(R.string.about_crypto_kdf) }, "Argon2id", composer, 48)
                // This p(true) closes the node opened by f0() above; the rows and dividers between
                // them are its content.
                /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                composer.p(true)
                */
                composer.endNode()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope { c, _ -> showCryptoInfoSection(changed or 1, c) }
            }
        }

        /** Writes a field header with a placeholder size and returns the position after it. */
        @JvmStatic
        fun beginHeader(fieldId: Int, parcel: Parcel): Int {
            // Setting all sixteen upper bits to ones keeps this form apart from
            // beginHeaderWithSize, which packs the size there. The zero written next is the size
            // slot that finishHeader overwrites. fieldId must fit in the low 16 bits or it mixes
            // with the marker.
            parcel.writeInt(fieldId or -65536)
            parcel.writeInt(0)
            return parcel.dataPosition()
        }

        @JvmStatic
        fun showInfoRow(label: String, value: String, composer: Composer, changed: Int) {
            composer.startRestartGroup(1453365614)
            val dirty = changed or (if (composer.changed(label)) 4 else 2)
            if ((dirty and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val modifier = Modifier.fillMaxWidth(1.0f).padding(Dimensions.e, Dimensions.d)
                val verticalAlignment = Alignment.CenterVertically
                /* Library code that R8 merged here, not built (the library's own copy runs):
                val measurePolicy = j1.l1_2.a(j1.i.a, verticalAlignment, composer, 48)
                val keyHash = java.lang.Long.hashCode(composer.T)
                val locals = composer.l()
                val materialized = a3.a_2.c(modifier, composer)
                val nodeFactory = a4.f_2.b
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(a4.f_2.e, measurePolicy, composer)
                m2.s_2.z(a4.f_2.d, locals, composer)
                m2.s_2.p(composer, keyHash, a4.f_2.f)
                m2.s_2.v(composer, a4.f_2.g)
                m2.s_2.z(a4.f_2.c, materialized, composer)
                */
                LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.Start, verticalAlignment, composer, 48), modifier)
                val textStyle = TextStyles.h
                val labelColor = ColorPalette.g
                /* Library code inlined here (Compose's weight: its check of the weight), not built (the library's own copy runs):
                if (!(1.0f > 0.0)) {
                    k1.a_2.a("invalid weight; must be greater than zero")
                }
                */
                runComposable(composer, 0) { Text(label, LayoutNodes.weight(1.0f, true), labelColor, style = textStyle) }
                runComposable(composer, 0) { Text(value, color = ColorPalette.f, style = textStyle) }
                /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                composer.p(true)
                */
                composer.endNode()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope { c, _ -> showInfoRow(label, value, c, changed or 1) }
            }
        }

        /** Patches the size placeholder written by [beginHeader]. */
        @JvmStatic
        fun finishHeader(start: Int, parcel: Parcel) {
            val dataPosition = parcel.dataPosition()
            // start is the position just after the size slot, so start - 4 is the slot itself. The
            // position is restored to the end afterwards so later writes append instead of
            // overwriting. Example: header at 0, slot at 4, start 8; a 12-byte body ends at 20,
            // and 12 is written at 4.
            parcel.setDataPosition(start - 4)
            parcel.writeInt(dataPosition - start)
            parcel.setDataPosition(dataPosition)
        }

        @JvmStatic
        fun showAboutHeader(changed: Int, composer: Composer) {
            composer.startRestartGroup(662846397)
            if (changed == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val horizontalPadding = Dimensions.e
                val baseModifier = Modifier
                val cardModifier = baseModifier.padding(horizontal = horizontalPadding).fillMaxWidth(1.0f).clip(CornerShapes.e).background(ColorPalette.c, RectangleShape)
                val innerPadding = Dimensions.f
                val paddedModifier = cardModifier.padding(innerPadding, innerPadding)
                /* Library code inlined here (Compose's Box and Column), not built (the library's own copy runs):
                val boxPolicy = j1.p_2.d(a3.d_2.a, false)
                val boxKeyHash = java.lang.Long.hashCode(composer.T)
                val boxLocals = composer.l()
                val boxModifier = a3.a_2.c(paddedModifier, composer)
                val nodeFactory = a4.f_2.b
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                val setMeasurePolicy = a4.f_2.e
                m2.s_2.z(setMeasurePolicy, boxPolicy, composer)
                val setLocals = a4.f_2.d
                m2.s_2.z(setLocals, boxLocals, composer)
                val setKeyHash = a4.f_2.f
                m2.s_2.p(composer, boxKeyHash, setKeyHash)
                val applyDefaults = a4.f_2.g
                m2.s_2.v(composer, applyDefaults)
                val setModifier = a4.f_2.c
                m2.s_2.z(setModifier, boxModifier, composer)
                val columnPolicy = j1.v_2.a(j1.i.g(Dimensions.c), a3.d_2.Z, composer, 6)
                val columnKeyHash = java.lang.Long.hashCode(composer.T)
                val columnLocals = composer.l()
                val columnModifier = a3.a_2.c(baseModifier, composer)
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(setMeasurePolicy, columnPolicy, composer)
                m2.s_2.z(setLocals, columnLocals, composer)
                m2.s_2.p(composer, columnKeyHash, setKeyHash)
                m2.s_2.v(composer, applyDefaults)
                m2.s_2.z(setModifier, columnModifier, composer)
                */
                LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.TopStart, false), paddedModifier)
                LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.spacedBy(Dimensions.c), Alignment.Start, composer, 6), baseModifier)
                val appName = composableValue(composer) { stringResource(R.string.app_name) }
                runComposable(composer, 0) { Text(appName, color = ColorPalette.f, style = TextStyles.b) }
                val tagline = composableValue(composer) { stringResource(R.string.welcome_tagline) }
                runComposable(composer, 0) { Text(tagline, color = ColorPalette.g, style = TextStyles.h) }
                runComposable(composer, 0) { Spacer(baseModifier.height(Dimensions.b)) }
                // The version values are fixed strings passed as format arguments to
                // about_version.
                val versionText = composableValue(composer) { stringResource(R.string.about_version, "1.1.7", "28") }
                runComposable(composer, 0) { Text(versionText, color = ColorPalette.h, style = TextStyles.i) }
                // Two nodes are open here, the box and then the column inside it. Each f0() is
                // paired with one p(true), and they close innermost first.
                composer.endNode()
                composer.endNode()
                /* Library code that R8 merged here, not built (the library's own copy runs):
                composer.p(true)
                composer.p(true)
                */
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope { c, _ -> showAboutHeader(changed or 1, c) }
            }
        }

        /** Writes a field header whose size is stored in the upper 16 bits. */
        @JvmStatic
        fun beginHeaderWithSize(parcel: Parcel, fieldId: Int, size: Int) {
            // Both fieldId and size must fit in 16 bits each. The fixed-size writers pass 4 for
            // Int or Boolean, 8 for Long or Double, and 0 for an explicit null.
            parcel.writeInt(fieldId or (size shl 16))
        /* Library code that R8 merged here, not built (the library's own copy runs):
        @JvmStatic
        fun showBoxContent(modifier: a3.s_2, content: u2.e_2, composer: m2.r_2, changed: Int) {
            composer.d0(-1854833411)
            val dirty = (if (composer.f(modifier)) 4 else 2) or changed
            if (composer.S(dirty and 1, (dirty and 0x13) != 18)) {
                var policySlot = composer.P()
                if (policySlot == m2.m_2.a) {
                    policySlot = c2.w0_2.a
                    composer.m0(policySlot)
                }
                val measurePolicy = policySlot as y3.n0_2
                val keyHash = java.lang.Long.hashCode(composer.T)
                val locals = composer.l()
                val materialized = a3.a_2.c(modifier, composer)
                val nodeFactory = a4.f_2.b
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(a4.f_2.e, measurePolicy, composer)
                m2.s_2.z(a4.f_2.d, locals, composer)
                m2.s_2.p(composer, keyHash, a4.f_2.f)
                m2.s_2.v(composer, a4.f_2.g)
                m2.s_2.z(a4.f_2.c, materialized, composer)
                content.invoke(composer, 6)
                composer.p(true)
            } else {
                composer.V()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = bi.b_2(modifier, content, changed, 3)
            }
        }

        @JvmStatic
        fun toEventBundles(events: ArrayList<*>): ArrayList<Bundle> {
            val bundles = ArrayList<Bundle>()
            val size = events.size
            var index = 0
            while (index < size) {
                // Every element must be a cd.m_2, or a ClassCastException is thrown. Bundles keep
                // the input order.
                val event = events[index] as cd.m_2
                index++
                val bundle = Bundle()
                bundle.putInt("event_type", event.a)
                bundle.putLong("event_timestamp", event.b)
                bundles.add(bundle)
            }
            return bundles
        */
        }

        // Returns 0 when granted, -1 when the permission check fails or no package exists for the
        // uid, and -2 when the matching app op is not allowed. A permission with no app op counts
        // as granted once the permission check passes.
        @JvmStatic
        fun checkPermissionStatus(context: Context, permission: String): Int {
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName = context.packageName
            if (context.checkPermission(permission, pid, uid) == -1) return -1

            val op = AppOpsManager.permissionToOp(permission) ?: return 0
            // With no package name, the first package registered for the uid is used.
            if (packageName == null) {
                val packagesForUid = context.packageManager.getPackagesForUid(uid)
                if (packagesForUid == null || packagesForUid.size <= 0) return -1
                packageName = packagesForUid[0]
            }
            val myUid = Process.myUid()
            val myPackage = context.packageName
            // On API 29 and later the op is checked rather than noted. The first check uses
            // Binder.getCallingUid(), which is this process's uid outside a binder call. Only if
            // that is allowed is it checked again for uid, with e5.d_2.a(context) as the package.
            // A missing AppOpsManager counts as MODE_IGNORED and so as -2.
            val noteProxy = if (myUid == uid && myPackage == packageName) {
                if (Build.VERSION.SDK_INT >= 29) {
                    val appOps = context.getSystemService(AppOpsManager::class.java)
                    var mode = appOps?.checkOpNoThrow(op, Binder.getCallingUid(), packageName)
                        ?: AppOpsManager.MODE_IGNORED
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        val attributedId = context.opPackageName
                        mode = appOps?.checkOpNoThrow(op, uid, attributedId) ?: AppOpsManager.MODE_IGNORED
                    }
                    mode
                } else {
                    context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
                }
            } else {
                context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
            }
            if (noteProxy != AppOpsManager.MODE_ALLOWED) return -2
            return 0
        }

        @JvmStatic
        /* Library code that R8 merged here, not built (the library's own copy runs):
        fun registerComponent(name: String, version: String): rd.c_2 {
            val libraryVersion = me.a_2(name, version)
            val builder = rd.c_2.a(me.a_2::class.java)
            builder.e = 1
            builder.f = rd.a_2(libraryVersion)
            return builder.b()
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun createWorkManager(context: Context, configuration: ca.b_2): da.w_2 {
            val executorService = configuration.c
            val taskExecutor = ma.a_2(executorService)
            val applicationContext = context.applicationContext
            val serialExecutor = taskExecutor.a
            val clock = configuration.d
            // The workmanager_test_configuration resource selects a builder with a null name and
            // sets i, which becomes allowMainThreadQueries below. Otherwise the database is named
            // androidx.work.workdb and h gets an a7.j0_2 factory.
            val useTestDatabase = context.resources.getBoolean(R.bool.workmanager_test_configuration)
            val builder: k9.q_2
            if (useTestDatabase) {
                builder = k9.q_2(applicationContext, null)
                builder.i = true
            } else {
                if ("androidx.work.workdb".isBlank()) {
                    throw IllegalArgumentException(
                        "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
                    )
                }
                builder = k9.q_2(applicationContext, "androidx.work.workdb")
                builder.h = a7.j0_2(applicationContext, 8)
            }
            builder.f = serialExecutor
            val cleanupCallback = da.a_2(clock)
            val callbacks = builder.d
            callbacks.add(cleanupCallback)
            builder.a(da.c_2.h)
            builder.a(da.f_2(applicationContext, 2, 3))
            builder.a(da.c_2.i)
            builder.a(da.c_2.j)
            builder.a(da.f_2(applicationContext, 5, 6))
            builder.a(da.c_2.k)
            builder.a(da.c_2.l)
            builder.a(da.c_2.m)
            builder.a(da.f_2(applicationContext))
            builder.a(da.f_2(applicationContext, 10, 11))
            builder.a(da.c_2.d)
            builder.a(da.c_2.e)
            builder.a(da.c_2.f)
            builder.a(da.c_2.g)
            builder.a(da.f_2(applicationContext, 21, 22))
            builder.p = false
            builder.q = true
            builder.r = true
            // If neither executor is set, r.a_2.c is used for both; if only one is set, it is
            // copied to the other.
            val currentQueryExecutor = builder.f
            if (currentQueryExecutor == null && builder.g == null) {
                val ioExecutor = r.a_2.c
                builder.g = ioExecutor
                builder.f = ioExecutor
            } else if (currentQueryExecutor != null && builder.g == null) {
                builder.g = currentQueryExecutor
            } else if (currentQueryExecutor == null) {
                builder.f = builder.g
            }
            val migrationVersions = builder.n
            val migrationsNotRequiredFrom = builder.m
            // A version listed in n must not also appear in m. The exception names the conflicting
            // version.
            if (!migrationVersions.isEmpty()) {
                for (version in migrationVersions) {
                    val intValue = (version as Number).toInt()
                    if (migrationsNotRequiredFrom.contains(intValue)) {
                        throw IllegalArgumentException(
                            "Inconsistency detected. A Migration was supplied to addMigration() that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(). Start version is: $intValue"
                        )
                    }
                }
            }
            val configuredFactory = builder.h
            val openHelperFactory: androidx.sqlite.db.a_2 = configuredFactory ?: w9.h_2()
            if (builder.k > 0L) {
                if (builder.c != null) {
                    throw IllegalArgumentException("Required value was null.")
                }
                throw IllegalArgumentException("Cannot create auto-closing database for an in-memory database.")
            }
            val allowMainThreadQueries = builder.i
            var journalMode = builder.j
            val builderContext = builder.b
            // AUTOMATIC resolves to write-ahead logging unless the device reports low RAM or no
            // ActivityManager is available, in which case TRUNCATE is used.
            if (journalMode == k9.r_2.AUTOMATIC) {
                val activityManager = builderContext.getSystemService("activity") as? ActivityManager
                journalMode = if (activityManager != null && !activityManager.isLowRamDevice) {
                    k9.r_2.WRITE_AHEAD_LOGGING
                } else {
                    k9.r_2.TRUNCATE
                }
            }
            val queryExecutor = builder.f ?: throw IllegalArgumentException("Required value was null.")
            val transactionExecutor = builder.g ?: throw IllegalArgumentException("Required value was null.")
            val configurationRoom = k9.b_2(
                builderContext, builder.c, openHelperFactory, builder.l, callbacks, allowMainThreadQueries,
                journalMode, queryExecutor, transactionExecutor, null, builder.p, builder.q, migrationsNotRequiredFrom,
                null, null, null, builder.e, builder.o, builder.r, null, null
            )
            configurationRoom.v = builder.s

            // Locate the generated "<Database>_Impl" class
            val databaseClass = oc.a_2.u(builder.a)
            // The implementation class is found by name: the package is stripped, remaining dots
            // become underscores and "_Impl" is appended. For com.example.Outer.Db this loads
            // com.example.Outer_Db_Impl through the database class's own class loader.
            val databasePackage = databaseClass.getPackage()
            val packageName = databasePackage?.name ?: ""
            var canonicalName = databaseClass.canonicalName!!
            if (packageName.length != 0) {
                canonicalName = canonicalName.substring(packageName.length + 1)
            }
            val implName = canonicalName.replace('.', '_') + "_Impl"
            val impl = try {
                val implClass = Class.forName(
                    if (packageName.length == 0) implName else "$packageName.$implName",
                    true,
                    databaseClass.classLoader
                )
                // The implementation needs a no-argument constructor. Lookup, access and
                // instantiation failures are rethrown as RuntimeException naming the class.
                implClass.getDeclaredConstructor().newInstance()
            } catch (e: ClassNotFoundException) {
                throw RuntimeException(
                    "Cannot find implementation for ${databaseClass.canonicalName}. $implName does not exist. Is Room annotation processor correctly configured?",
                    e
                )
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot access the constructor ${databaseClass.canonicalName}", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Failed to create an instance of ${databaseClass.canonicalName}", e)
            }

            val database = impl as k9.s_2
            database.k = configurationRoom.v
            val openDelegate: a6.g_2? = try {
                database.e() as a6.g_2
            } catch (e: NotImplementedError) {
                null
            }
            if (openDelegate == null) {
                k9.p_2(configurationRoom, hi.g_2(database))
                throw NullPointerException()
            }
            database.e = k9.p_2(configurationRoom, openDelegate)
            database.f = database.d()

            val autoMigrationSpecs = LinkedHashMap<Any?, Any?>()
            val requiredSpecs = database.h()
            val requiredSize = requiredSpecs.size
            val usedSpecs = BooleanArray(requiredSize)
            val providedSpecs = configurationRoom.r
            // Each required auto migration spec must match a provided instance. The search runs
            // from the end, so the last matching instance wins.
            for (requiredSpec in requiredSpecs) {
                val specClass = requiredSpec as nk.c_2
                var matchIndex = providedSpecs.size - 1
                while (matchIndex >= 0) {
                    if ((specClass as kotlin.jvm.internal.f_2).d(providedSpecs[matchIndex])) {
                        usedSpecs[matchIndex] = true
                        break
                    }
                    matchIndex--
                }
                if (matchIndex < 0) {
                    throw IllegalArgumentException(
                        "A required auto migration spec (" + (specClass as kotlin.jvm.internal.f_2).b() +
                            ") is missing in the database configuration."
                    )
                }
                autoMigrationSpecs[specClass] = providedSpecs[matchIndex]
            }
            // A provided spec that matched nothing, or any spec beyond the required count, is
            // rejected.
            var providedIndex = providedSpecs.size - 1
            while (providedIndex >= 0) {
                if (providedIndex >= requiredSize || !usedSpecs[providedIndex]) {
                    throw IllegalArgumentException(
                        "Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder."
                    )
                }
                providedIndex--
            }
            for (migration in database.c(autoMigrationSpecs) as List<o9.a_2>) {
                val startVersion = migration.a
                val endVersion = migration.b
                val migrationContainer = configurationRoom.d
                val migrationsByStart = migrationContainer.a_3
                // An auto migration is added only when nothing is registered yet for the same
                // start and end versions, so one supplied through the builder takes precedence.
                val containsKey = if (migrationsByStart.containsKey(startVersion)) {
                    val targets = (migrationsByStart[startVersion] as Map<*, *>?) ?: emptyMap<Any?, Any?>()
                    targets.containsKey(endVersion)
                } else {
                    false
                }
                if (!containsKey) {
                    migrationContainer.a(migration)
                }
            }

            val requiredConverters = database.i()
            val usedConverters = BooleanArray(requiredConverters.size)
            val providedConverters = configurationRoom.q
            // Every converter a DAO requires must be among the provided converters, and the match
            // is stored in j under the required class. Every provided converter must also have
            // been used.
            for (entry in requiredConverters.entries) {
                val daoClass = entry.key as nk.c_2
                for (converterClass in entry.value as List<nk.c_2>) {
                    var matchIndex = providedConverters.size - 1
                    while (matchIndex >= 0) {
                        if ((converterClass as kotlin.jvm.internal.f_2).d(providedConverters[matchIndex])) {
                            usedConverters[matchIndex] = true
                            break
                        }
                        matchIndex--
                    }
                    if (matchIndex < 0) {
                        throw IllegalArgumentException(
                            "A required type converter (" + (converterClass as kotlin.jvm.internal.f_2).b() + ") for " +
                                (daoClass as kotlin.jvm.internal.f_2).b() + " is missing in the database configuration."
                        )
                    }
                    val converter = providedConverters[matchIndex]
                    database.j.put(converterClass, converter)
                }
            }
            var converterIndex = providedConverters.size - 1
            while (converterIndex >= 0) {
                if (!usedConverters[converterIndex]) {
                    throw IllegalArgumentException(
                        "Unexpected type converter " + providedConverters[converterIndex] +
                            ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder."
                    )
                }
                converterIndex--
            }

            database.c = configurationRoom.h
            database.d = k9.v_2(configurationRoom.i, 0)
            // a_3 runs on c under a SupervisorJob, so one failing child does not cancel the
            // others. b extends that context with a dispatcher over d.
            val scope = CoroutineScope(database.c.asCoroutineDispatcher() + SupervisorJob())
            database.a_3 = scope
            database.b = scope.coroutineContext + database.d.asCoroutineDispatcher()
            database.h = configurationRoom.f

            var openHelper: SupportSQLiteOpenHelper? = database.e.g()
            while (openHelper != null && openHelper !is p9.b_2) {
                openHelper = if (openHelper is k9.c_2) openHelper.getDelegate() else null
            }
            val unwrappedOpenHelper = openHelper as p9.b_2?
            var secondaryHelper: SupportSQLiteOpenHelper? = database.e.g()
            while (secondaryHelper != null && secondaryHelper !is p9.a_2) {
                secondaryHelper = if (secondaryHelper is k9.c_2) secondaryHelper.getDelegate() else null
            }
            val unwrappedSecondaryHelper = secondaryHelper as p9.a_2?

            val workDatabase = database as WorkDatabase
            // Trackers, processor and schedulers all get the application context, not the caller's
            // context.
            val trackersContext = context.applicationContext
            val trackers = ia.j_2(trackersContext, taskExecutor)
            val processor = da.e_2(context.applicationContext, configuration, taskExecutor, workDatabase)
            val schedulers = da.x_2.a.a(context, configuration, taskExecutor, workDatabase, trackers, processor) as List<*>
            return da.w_2(
                context.applicationContext, configuration, taskExecutor, workDatabase, schedulers, processor, trackers
            )
        }

        @JvmStatic
        */
        fun deleteConversation(contactId: String): DeleteResult {
            val db = SecureDatabase.getDatabase() ?: return DeleteResult()
            val result = try {
                // All deletes share one transaction. endTransaction in finally commits only if
                // setTransactionSuccessful was reached, so any exception rolls back every row
                // delete here.
                db.beginTransaction()
                val attachmentPaths = ArrayList<String>()
                val fileIds = ArrayList<String>()
                // Attachment paths and file ids are gathered before the message rows go, since
                // those rows are their only source here.
                db.query(
                    "messages", arrayOf("local_uri", "content"), "contact_id = ?", arrayOf(contactId),
                    null, null, null
                ).use { c ->
                    while (c.moveToNext()) {
                        val localUri = c.getString(0)
                        if (localUri != null && !localUri.isBlank()) attachmentPaths.add(localUri)
                        val content = c.getString(1)
                        if (content != null &&
                            (content.startsWith("FILE:", false) || content.startsWith("VOICE:", false))
                        ) {
                            // Only content starting with "FILE:" or "VOICE:" (case-sensitive) is
                            // parsed. Entries whose metadata yields no fileId are skipped.
                            FileManager.extractMetaFromRaw(content)?.fileId?.let { id ->
                                fileIds.add(id)
                            }
                        }
                    }
                }
                // Files are deleted on disk before the row deletes commit, and a rollback does not
                // bring them back.
                deleteAttachmentFiles(attachmentPaths)
                db.delete("messages", "contact_id = ?", arrayOf(contactId))
                db.delete("conversations", "contact_id = ?", arrayOf(contactId))
                db.delete("call_history", "contact_id = ?", arrayOf(contactId))
                // Key rows are matched by prefix. signal_store keys must start with "session_"
                // plus the id, and sender_keys addresses with the id followed by '|'.
                db.delete("signal_store", "key_id LIKE ?", arrayOf("session_$contactId%"))
                db.delete("sender_keys", "address LIKE ?", arrayOf("$contactId|%"))
                // The same id is also used as a group id, so group rows keyed by it are removed as
                // well.
                db.delete("group_members_local", "group_id = ?", arrayOf(contactId))
                db.delete("\"groups\"", "group_id = ?", arrayOf(contactId))
                db.delete("pending_decryption", "group_id = ?", arrayOf(contactId))
                // A failure on conversation_ttl is ignored so that it cannot roll back the rest of
                // the deletion.
                try {
                    db.delete("conversation_ttl", "conversation_id = ?", arrayOf(contactId))
                } catch (_: Exception) {
                }
                db.setTransactionSuccessful()
                fileIds.size
                // The collected file ids go back to the caller. DeleteResult() with no arguments
                // signals a missing database or a failure.
                DeleteResult(true, fileIds)
            } catch (e: Exception) {
                Log.e("ConversationDAO", "Erreur suppression conversation: " + e.message, e)
                DeleteResult()
            } finally {
                db.endTransaction()
            }
            return result
        }

        @JvmStatic
        fun deleteAttachmentFiles(paths: ArrayList<String>) {
            val size = paths.size
            var index = 0
            while (index < size) {
                val raw = paths[index]
                index++
                try {
                    val file = when {
                        raw.startsWith("file://", false) -> File(Uri.parse(raw).path ?: continue)
                        raw.startsWith("/", false) -> File(raw)
                        else -> continue
                    }
                    if (file.exists()) file.delete()
                } catch (e: Exception) {
                    Log.e("ConversationDAO", "Erreur suppression fichier: $raw", e)
                }
            }
        }

        @JvmStatic
        /* Library code that R8 merged here, not built (the library's own copy runs):
        fun getPositionOffset(state: n1.a0_2): Float {
            // p() packs two float bit patterns into one Long. The high 32 bits are read for
            // Horizontal and the low 32 bits otherwise. Example: 0x3F800000_40000000 gives 1.0
            // horizontally and 2.0 otherwise.
            val packedPosition = state.p()
            return if (state.l().e == f1.m1_2.Horizontal) {
                Float.fromBits((packedPosition shr 32).toInt())
            } else {
                Float.fromBits((packedPosition and 0xffffffffL).toInt())
            }
        }

        @JvmStatic
        */
        fun insertConversation(timestamp: Long, contactId: String, lastMessage: String) {
            val db = SecureDatabase.getDatabase() ?: return
            // An existing row is updated in place, so columns not set here, such as draft_text,
            // keep their values. A new row is inserted only when none matched.
            val content = ContentValues().apply {
                put("contact_id", contactId)
                put("last_message", lastMessage)
                put("timestamp", timestamp)
            }
            if (db.update("conversations", content, "contact_id = ?", arrayOf(contactId)) == 0) {
                // 5 = CONFLICT_REPLACE
                db.insertWithOnConflict("conversations", null, content, 5)
            }
        }

        @JvmStatic
        /* Library code that R8 merged here, not built (the library's own copy runs):
        fun constrainSize(maxIntrinsicWidth: Float, overflow: Int, constraints: Long, softWrap: Boolean): Long {
            // Width is unbounded (Int.MAX_VALUE) when the text neither soft-wraps nor uses
            // overflow 2, 4 or 5, or when x4.a_2.d(constraints) is false. Otherwise the limit
            // comes from x4.a_2.h(constraints).
            val maxWidth = if ((!softWrap && overflow != 2 && overflow != 4 && overflow != 5) ||
                !x4.a_2.d(constraints)
            ) {
                Int.MAX_VALUE
            } else {
                x4.a_2.h(constraints)
            }
            val minWidth = x4.a_2.j(constraints)
            return ChatComponentsKt.w(
                0,
                if (minWidth != maxWidth) {
                    ObraTroKt.v(r1.s_2.o(maxIntrinsicWidth), x4.a_2.j(constraints), maxWidth)
                } else {
                    maxWidth
                },
                0,
                x4.a_2.g(constraints)
            )
        }

        @JvmStatic
        fun registerContextComponent(name: String, extractor: ib.p_2): rd.c_2 {
            val builder = rd.c_2.a(me.a_2::class.java)
            builder.e = 1
            builder.a(rd.i.a(Context::class.java))
            builder.f = bm.a_2(15, name, extractor)
            return builder.b()
        }

        @JvmStatic
        fun getCloseIcon(): n3.f_2 {
            // The icon is built on first use and kept in closeIconCache, so later calls return the
            // same instance. Path coordinates lie in the 24 by 24 viewport declared on the
            // builder.
            closeIconCache?.let { return it }
            val builder = n3.e_2("Filled.Close", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = p0_2(h3.s_2.b)
            val path = ga.k()
            path.h(19.0f, 6.41f)
            path.f(17.59f, 5.0f)
            path.f(12.0f, 10.59f)
            path.f(6.41f, 5.0f)
            path.f(5.0f, 6.41f)
            path.f(10.59f, 12.0f)
            path.f(5.0f, 17.59f)
            path.f(6.41f, 19.0f)
            path.f(12.0f, 13.41f)
            path.f(17.59f, 19.0f)
            path.f(19.0f, 17.59f)
            path.f(13.41f, 12.0f)
            path.a()
            n3.e_2.a(builder, path.a, fill)
            val icon = builder.b()
            closeIconCache = icon
            return icon
        }

        @JvmStatic
        */
        fun getAllConversations(): List<*> {
            val db = SecureDatabase.getDatabase() ?: return emptyList<Any?>()
            val conversations = ArrayList<Triple<String, String, Long>>()
            db.query(
                "conversations", arrayOf("contact_id", "last_message", "timestamp"),
                null, null, null, null, "timestamp DESC"
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // contact_id is read as a non-null String, so a null in that column throws
                    // here.
                    val contactId: String = cursor.getString(0)
                    val lastMessage = cursor.getString(1)
                    // Rows arrive ordered by stored timestamp, but resolveLastMessage may
                    // substitute an older message and timestamp. The returned list is therefore
                    // not guaranteed to be sorted by the timestamps it contains. Each row holding
                    // a recent decrypt-failure marker costs one extra query.
                    val (message, timestamp) = resolveLastMessage(cursor.getLong(2), contactId, lastMessage)
                    conversations.add(Triple(cursor.getString(0), message, timestamp))
                }
            }
            return conversations
        }

        @JvmStatic
        /* Library code that R8 merged here, not built (the library's own copy runs):
        suspend fun getTransactionContext(db: k9.s_2, inTransaction: Boolean): CoroutineContext {
            // Only a call with inTransaction set while j() is true gets b. createWorkManager
            // builds b from the a_3 scope plus a dispatcher over d. Every other call uses a_3's
            // context.
            if (db.j()) {
                coroutineContext[k9.u_2.a]
                if (inTransaction) {
                    return db.b
                }
            }
            return db.a_3.coroutineContext
        }

        @JvmStatic
        */
        fun getDraftText(contactId: String): String? {
            val db = SecureDatabase.getDatabase() ?: return null
            db.query(
                "conversations", arrayOf("draft_text"), "contact_id = ?", arrayOf(contactId),
                null, null, null
            ).use { cursor ->
                if (!cursor.moveToFirst()) {
                    return null
                }
                val draft = cursor.getString(0)
                // A blank draft is reported as null, the same as a missing row.
                return if (draft != null && !draft.isBlank()) draft else null
            }
        }

        @JvmStatic
        /* Library code that R8 merged here, not built (the library's own copy runs):
        fun getEditIcon(): n3.f_2 {
            // The icon is built once and cached in editIconCache; coordinates use the same 24 by
            // 24 viewport.
            editIconCache?.let { return it }
            val builder = n3.e_2("Outlined.Edit", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = p0_2(h3.s_2.b)
            val path = ga.k()
            path.h(14.06f, 9.02f)
            path.g(0.92f, 0.92f)
            path.f(5.92f, 19.0f)
            path.f(5.0f, 19.0f)
            path.m(-0.92f)
            path.g(9.06f, -9.06f)
            path.h(17.66f, 3.0f)
            path.c(-0.25f, 0.0f, -0.51f, 0.1f, -0.7f, 0.29f)
            path.g(-1.83f, 1.83f)
            path.g(3.75f, 3.75f)
            path.g(1.83f, -1.83f)
            path.c(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
            path.g(-2.34f, -2.34f)
            path.c(-0.2f, -0.2f, -0.45f, -0.29f, -0.71f, -0.29f)
            path.a()
            path.h(14.06f, 6.19f)
            path.f(3.0f, 17.25f)
            path.f(3.0f, 21.0f)
            path.e(3.75f)
            path.f(17.81f, 9.94f)
            path.g(-3.75f, -3.75f)
            path.a()
            n3.e_2.a(builder, path.a, fill)
            val icon = builder.b()
            editIconCache = icon
            return icon
        }

        @JvmStatic
        */
        fun getConversation(contactId: String): Triple<String, String, Long>? {
            val db = SecureDatabase.getDatabase() ?: return null
            db.query(
                "conversations", arrayOf("contact_id", "last_message", "timestamp"),
                "contact_id=?", arrayOf(contactId), null, null, null
            ).use { cursor ->
                if (!cursor.moveToFirst()) {
                    return null
                }
                val storedContactId: String = cursor.getString(0)
                val lastMessage = cursor.getString(1)
                val (message, timestamp) = resolveLastMessage(cursor.getLong(2), storedContactId, lastMessage)
                return Triple(cursor.getString(0), message, timestamp)
            }
        }

        /* Library code that R8 merged here, not built (the library's own copy runs):
        @JvmStatic
        fun getWifiOffIcon(): n3.f_2 {
            // The icon is built once and cached in wifiOffIconCache; coordinates use the same 24
            // by 24 viewport.
            wifiOffIconCache?.let { return it }
            val builder = n3.e_2("Outlined.WifiOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = p0_2(h3.s_2.b)
            val path = ga.k()
            path.h(21.0f, 11.0f)
            path.g(2.0f, -2.0f)
            path.c(-3.73f, -3.73f, -8.87f, -5.15f, -13.7f, -4.31f)
            path.g(2.58f, 2.58f)
            path.c(3.3f, -0.02f, 6.61f, 1.22f, 9.12f, 3.73f)
            path.a()
            path.h(19.0f, 13.0f)
            path.c(-1.08f, -1.08f, -2.36f, -1.85f, -3.72f, -2.33f)
            path.g(3.02f, 3.02f)
            path.g(0.7f, -0.69f)
            path.a()
            path.h(9.0f, 17.0f)
            path.g(3.0f, 3.0f)
            path.g(3.0f, -3.0f)
            path.c(-1.65f, -1.66f, -4.34f, -1.66f, -6.0f, 0.0f)
            path.a()
            path.h(3.41f, 1.64f)
            path.f(2.0f, 3.05f)
            path.f(5.05f, 6.1f)
            path.b(3.59f, 6.83f, 2.22f, 7.79f, 1.0f, 9.0f)
            path.g(2.0f, 2.0f)
            path.c(1.23f, -1.23f, 2.65f, -2.16f, 4.17f, -2.78f)
            path.g(2.24f, 2.24f)
            path.b(7.79f, 10.89f, 6.27f, 11.74f, 5.0f, 13.0f)
            path.g(2.0f, 2.0f)
            path.c(1.35f, -1.35f, 3.11f, -2.04f, 4.89f, -2.06f)
            path.g(7.08f, 7.08f)
            path.g(1.41f, -1.41f)
            path.f(3.41f, 1.64f)
            path.a()
            n3.e_2.a(builder, path.a, fill)
            val icon = builder.b()
            wifiOffIconCache = icon
            return icon
        */
        /** True for every Unicode punctuation category (connector, dash, start, end, quotes, other). */
        @JvmStatic
        fun isPunctuation(codePoint: Int): Boolean {
            val type = Character.getType(codePoint)
            return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21
        }
    }
}
