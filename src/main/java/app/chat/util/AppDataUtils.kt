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
import app.messaging.u0_2
import com.cyvofen.govchat.core.model.SignalType
import com.cyvofen.govchat.ui.common.FileManager
import com.sylisec.omniiasec.R
import i2.d7_2
import i2.g2
import i2.x4_2
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.CornerShapes
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import j1.q1_2
import j1.w0_2
import app.ralmero.DeleteResult
import app.ralmero.SecureDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import m2.y0_2
import app.messaging3.WebSocketManager
import s6.StringResources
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
            // Nothing happens when SecureDatabase.getDatabase() yields no database. Any error is logged and
            // swallowed, and the take(8) call after the query is then skipped.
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
        fun showAboutScreen(onBack: Function0<*>, composer: m2.r_2, changed: Int) {
            composer.d0(779780904)
            val dirty = if ((changed and 6) == 0) changed or (if (composer.h(onBack)) 4 else 2) else changed
            if ((dirty and 3) == 2 && composer.E()) {
                composer.V()
            } else {
                val context = composer.j(u0_2.b) as Context
                val modifier = j1.c_2.y(a3.p_2.a)
                val containerColor = ColorPalette.b
                val contentInsets = j1.g0_2()
                x4_2.a(
                    modifier, u2.j_2.c(-362681876, bi.c_2(1, onBack), composer), null, null, null, 0,
                    containerColor, 0L, contentInsets, u2.j_2.c(-225062345, ai.p_2(context, 3), composer),
                    composer, 806879280, 188
                )
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = bi.a_2(onBack, changed, 0)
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
            composer: m2.r_2
        ) {
            composer.d0(660880552)
            val dirty = (if (composer.h(excludeIds)) 4 else 2) or changed or
                (if (composer.h(onConfirm)) 32 else 16) or (if (composer.h(onDismiss)) 256 else 128)
            if ((dirty and 0x93) == 146 && composer.E()) {
                composer.V()
            } else {
                composer.b0(-72792126)
                var contactsSlot = composer.P()
                val emptySlot = m2.m_2.a
                if (contactsSlot == emptySlot) {
                    contactsSlot = m2.s_2.s(emptyList<Any?>())
                    composer.m0(contactsSlot)
                }
                val contactsState = contactsSlot as y0_2
                composer.p(false)
                composer.b0(-72789046)
                val idsChanged = composer.h(excludeIds)
                var loadSlot = composer.P()
                if (idsChanged || loadSlot == emptySlot) {
                    loadSlot = j2.l_2(excludeIds, contactsState, null, 11)
                    composer.m0(loadSlot)
                }
                val loadContacts = loadSlot as Function2<*, *, *>
                composer.p(false)
                m2.k0_2.e(loadContacts, Unit, composer)
                val context = composer.j(u0_2.b) as Context
                val selectContactsText = StringResources.M(R.string.call_select_contacts, composer)
                val title = StringResources.M(R.string.call_add_participants, composer)
                val contacts = contactsState.value as List<*>
                composer.b0(-72773641)
                val labelChanged = composer.f(selectContactsText) or composer.h(context)
                var itemSlot = composer.P()
                if (labelChanged || itemSlot == emptySlot) {
                    itemSlot = oh.a_2(0, context, selectContactsText)
                    composer.m0(itemSlot)
                }
                val itemLabel = itemSlot as Function1<*, *>
                composer.p(false)
                oc.a_2.d(
                    title, contacts, itemLabel, StringResources.M(R.string.bs_no_contacts_available, composer),
                    onConfirm, onDismiss, null, null, false, composer, (dirty shl 9) and 0x7e000, 448
                )
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = oh.b_2(excludeIds, onConfirm, onDismiss, changed)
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
        fun showStatusIcon(changed: Int, composer: m2.r_2) {
            composer.d0(-1600817620)
            if (changed == 0 && composer.E()) {
                composer.V()
            } else {
                g2.b(qc.f_2.y(), null, null, ColorPalette.h, composer, 3120, 4)
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = ah.h_2(changed, 2)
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
        fun showDivider(changed: Int, composer: m2.r_2) {
            composer.d0(-1316513031)
            if (changed == 0 && composer.E()) {
                composer.V()
            } else {
                j1.p_2.a(
                    d1.o_2.g(
                        j1.c_2.v(q1_2.d(q1_2.c(a3.p_2.a, 1.0f), 1.0f), Dimensions.e, 0.0f, 2),
                        h3.s_2.b(0.06f, h3.s_2.c),
                        h3.z_2.b
                    ),
                    composer, 6
                )
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = ah.h_2(changed, 4)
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
        fun showCryptoInfoSection(changed: Int, composer: m2.r_2) {
            composer.d0(-408212845)
            if (changed == 0 && composer.E()) {
                composer.V()
            } else {
                val modifier = d1.o_2.g(
                    e3.f_2.b(q1_2.c(a3.p_2.a, 1.0f), CornerShapes.e), ColorPalette.c, h3.z_2.b
                )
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
                // Info rows and dividers alternate, and the value strings are shown exactly as
                // written.
                showInfoRow(StringResources.M(R.string.about_crypto_protocol, composer), "Signal + Kyber-1024", composer, 48)
                showDivider(0, composer)
                showInfoRow(StringResources.M(R.string.about_crypto_local, composer), "SQLCipher (AES-256)", composer, 48)
                showDivider(0, composer)
                showInfoRow(StringResources.M(R.string.about_crypto_kdf, composer), "Argon2id", composer, 48)
                // This p(true) closes the node opened by f0() above; the rows and dividers between
                // them are its content.
                composer.p(true)
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = ah.h_2(changed, 1)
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
        fun showInfoRow(label: String, value: String, composer: m2.r_2, changed: Int) {
            composer.d0(1453365614)
            val dirty = changed or (if (composer.f(label)) 4 else 2)
            if ((dirty and 0x13) == 18 && composer.E()) {
                composer.V()
            } else {
                val modifier = j1.c_2.u(q1_2.c(a3.p_2.a, 1.0f), Dimensions.e, Dimensions.d)
                val verticalAlignment = a3.d_2.X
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
                val textStyle = TextStyles.h
                val labelColor = ColorPalette.g
                if (!(1.0f > 0.0)) {
                    k1.a_2.a("invalid weight; must be greater than zero")
                }
                d7_2.b(
                    label, w0_2(1.0f, true), labelColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    textStyle, composer, (dirty and 0xe) or 0x180, 1572864, 65528
                )
                d7_2.b(
                    value, null, ColorPalette.f, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    textStyle, composer, 390, 1572864, 65530
                )
                composer.p(true)
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = bi.b_2(label, value, changed, 0)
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
        fun showAboutHeader(changed: Int, composer: m2.r_2) {
            composer.d0(662846397)
            if (changed == 0 && composer.E()) {
                composer.V()
            } else {
                val horizontalPadding = Dimensions.e
                val baseModifier = a3.p_2.a
                val cardModifier = d1.o_2.g(
                    e3.f_2.b(q1_2.c(j1.c_2.v(baseModifier, horizontalPadding, 0.0f, 2), 1.0f), CornerShapes.e),
                    ColorPalette.c,
                    h3.z_2.b
                )
                val innerPadding = Dimensions.f
                val paddedModifier = j1.c_2.u(cardModifier, innerPadding, innerPadding)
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
                val appName = StringResources.M(R.string.app_name, composer)
                d7_2.b(
                    appName, null, ColorPalette.f, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    TextStyles.b, composer, 384, 1572864, 65530
                )
                val tagline = StringResources.M(R.string.welcome_tagline, composer)
                d7_2.b(
                    tagline, null, ColorPalette.g, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    TextStyles.h, composer, 384, 1572864, 65530
                )
                j1.c_2.e(q1_2.d(baseModifier, Dimensions.b), composer)
                // The version values are fixed strings passed as format arguments to
                // about_version.
                val versionText = StringResources.N(R.string.about_version, arrayOf<Any>("1.1.7", "28"), composer)
                d7_2.b(
                    versionText, null, ColorPalette.h, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    TextStyles.i, composer, 384, 1572864, 65530
                )
                // Two nodes are open here, the box and then the column inside it. Each f0() is
                // paired with one p(true), and they close innermost first.
                composer.p(true)
                composer.p(true)
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = ah.h_2(changed, 3)
            }
        }

        /** Writes a field header whose size is stored in the upper 16 bits. */
        @JvmStatic
        fun beginHeaderWithSize(parcel: Parcel, fieldId: Int, size: Int) {
            // Both fieldId and size must fit in 16 bits each. The fixed-size writers pass 4 for
            // Int or Boolean, 8 for Long or Double, and 0 for an explicit null.
            parcel.writeInt(fieldId or (size shl 16))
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
