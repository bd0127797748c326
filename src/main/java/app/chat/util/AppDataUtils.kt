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
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.AppShapes as CornerShapes
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import androidx.compose.foundation.layout.fillMaxWidth
import app.chat2.LayoutNodes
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
import java.io.File
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

abstract class AppDataUtils {

    abstract fun onError(error: Throwable)

    abstract fun onResult(result: ke.t_2)

    companion object {

        @JvmStatic
        fun isUserUnlocked2(context: Context): Boolean {
            // The !! throws if no UserManager is available.
            val userManager = context.getSystemService(UserManager::class.java)!!
            return userManager.isUserUnlocked
        }

        @JvmStatic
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
                        contentWindowInsets = contentInsets, content = ai.p_2(context, 3) as @Composable (PaddingValues) -> Unit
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
                var contactsSlot = composer.rememberedValue()
                val emptySlot = Composer.Empty
                if (contactsSlot == emptySlot) {
                    contactsSlot = mutableStateOf(emptyList<Any?>())
                    composer.updateRememberedValue(contactsSlot)
                }
                val contactsState = contactsSlot as y0_2<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-72789046)
                val idsChanged = composer.changedInstance(excludeIds)
                var loadSlot = composer.rememberedValue()
                if (idsChanged || loadSlot == emptySlot) {
                    loadSlot = j2.l_2(excludeIds, contactsState, null, 11)
                    composer.updateRememberedValue(loadSlot)
                }
                val loadContacts = loadSlot as Function2<*, *, *>
                composer.endReplaceGroup()
                runComposable(composer, 0) { LaunchedEffect(Unit, loadContacts as suspend CoroutineScope.() -> Unit) }
                val context = composableValue(composer) { LocalContext.current }
                val selectContactsText = composableValue(composer) { stringResource(R.string.call_select_contacts) }
                val title = composableValue(composer) { stringResource(R.string.call_add_participants) }
                val contacts = contactsState.value as List<*>
                composer.startReplaceGroup(-72773641)
                val labelChanged = composer.changed(selectContactsText) or composer.changedInstance(context)
                var itemSlot = composer.rememberedValue()
                if (labelChanged || itemSlot == emptySlot) {
                    itemSlot = oh.a_2(0, context, selectContactsText)
                    composer.updateRememberedValue(itemSlot)
                }
                val itemLabel = itemSlot as Function1<*, *>
                composer.endReplaceGroup()
                oc.a_2.d(
                    title, contacts, itemLabel, composableValue(composer) { stringResource(R.string.bs_no_contacts_available) },
                    onConfirm, onDismiss, null, null, false, composer, (dirty shl 9) and 0x7e000, 448
                )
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
                val measurePolicy = LayoutNodes.column(Arrangement.Top, Alignment.Start, composer, 0)
                LayoutNodes.startNode(composer, measurePolicy, modifier)
                // Info rows and dividers alternate, and the value strings are shown exactly as
                // written.
                showInfoRow(composableValue(composer) { stringResource(R.string.about_crypto_protocol) }, "Signal + Kyber-1024", composer, 48)
                showDivider(0, composer)
                showInfoRow(composableValue(composer) { stringResource(R.string.about_crypto_local) }, "SQLCipher (AES-256)", composer, 48)
                showDivider(0, composer)
                showInfoRow(composableValue(composer) { stringResource(R.string.about_crypto_kdf) }, "Argon2id", composer, 48)
                // This p(true) closes the node opened by f0() above; the rows and dividers between
                // them are its content.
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
                val measurePolicy = LayoutNodes.row(Arrangement.Start, verticalAlignment, composer, 48)
                LayoutNodes.startNode(composer, measurePolicy, modifier)
                val textStyle = TextStyles.h
                val labelColor = ColorPalette.g
                if (!(1.0f > 0.0)) {
                    throw IllegalArgumentException("invalid weight; must be greater than zero")
                }
                runComposable(composer, 0) { Text(label, LayoutNodes.weight(1.0f, true), labelColor, style = textStyle) }
                runComposable(composer, 0) { Text(value, color = ColorPalette.f, style = textStyle) }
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
                val boxPolicy = LayoutNodes.box(Alignment.TopStart, false)
                LayoutNodes.startNode(composer, boxPolicy, paddedModifier)
                val columnPolicy = LayoutNodes.column(Arrangement.spacedBy(Dimensions.c), Alignment.Start, composer, 6)
                LayoutNodes.startNode(composer, columnPolicy, baseModifier)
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
        fun insertConversation(timestamp: Long, contactId: String, lastMessage: String) {
            val db = SecureDatabase.getDatabase() ?: return
            // When contact_id conflicts on a unique key, SQLite's replace deletes the old row and
            // inserts a new one. Columns not set here, such as draft_text, then return to their
            // defaults.
            val content = ContentValues().apply {
                put("contact_id", contactId)
                put("last_message", lastMessage)
                put("timestamp", timestamp)
            }
            // 5 = CONFLICT_REPLACE
            db.insertWithOnConflict("conversations", null, content, 5)
        }

        @JvmStatic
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

        /** True for every Unicode punctuation category (connector, dash, start, end, quotes, other). */
        @JvmStatic
        fun isPunctuation(codePoint: Int): Boolean {
            val type = Character.getType(codePoint)
            return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21
        }
    }
}
