/*
 * Gathers top-level helpers used across the app: storage of groups and their members in the
 * SQLCipher database, lazily cached vector icons, the linked-devices screen, call controls, the
 * root composable that links the call and contact view models to navigation, and small numeric,
 * font and file utilities. Each database helper fetches the database from SecureDatabase on every
 * call and gives null, an empty list or nothing when it is unavailable. readGroup loads members
 * through loadGroupMembers, and saveGroups reads stored values back through queryGroupColumn.
 * ObraTroScreen keeps the device picked for revocation, renders ObraTroList and asks for
 * confirmation through LinkedDeviceDialog.
 */
@file:JvmName("ObraTroKt")
@file:JvmMultifileClass
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package app.obratro

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.util.Log
import androidx.collection.ArrayMap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.PhoneIphone
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.emoji2.text.flatbuffer.MetadataList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
/* used only by the library code kept as a comment below (isPositionInside):
import app.calls.coroutines.j1_2
import ca.l0_2
*/
import com.cyvofen.govchat.data.remote.model.GroupInfoDTO
import com.sylisec.omniiasec.R
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLEncoder
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import net.zetetic.database.sqlcipher.SQLiteDatabase
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.Dimensions
import app.ui.theme.AppShapes as CornerShapes
import app.ui.theme.Sizes
import app.ui.theme.AppTypography as TextStyles
import app.groupcall.GroupCallViewModel
import app.call6.CallDecision
import app.call6.PendingCallHolder
import app.call5.CallViewModel
import app.call.CallOverlayHost
import app.call.IncomingCallObserver
import app.call.OpenCallScreen
import app.auth.AuthViewModel
import app.contacts.ContactRepository
import app.security.LinkedDeviceItem
import app.security.ObraTroViewModel
import app.calls.AppHelpers
import app.navigation.AppNavHost
import app.navigation.AppSessionGate
import app.navigation.AppStateHandler
import app.navigation.IntentRouter
import app.navigation.CallFlowCollectorJob
import app.ralmero.SecureDatabase
import app.service.CallEventTask
import app.service.GroupCallTask

/**
 * Icon cache, where null means the vector has not been built yet. blockIcon, folderOpenIcon,
 * folderZipIcon and personIcon are filled by the matching builder functions below, which store
 * their result here and return that same instance on every later call.
 */
public var placeholderIcon: ImageVector? = null

public var computerIcon: ImageVector? = null

public var linkedIcon: ImageVector? = null

public var ellipsisIcon: ImageVector? = null

public var folderZipIcon: ImageVector? = null

public var personIcon: ImageVector? = null

public var hangupIcon: ImageVector? = null

public var blockIcon: ImageVector? = null

public var folderOpenIcon: ImageVector? = null

public var lockIcon: ImageVector? = null

/**
 * Returns the numeric id of the calling thread through Thread.getId. The id is unique while the
 * thread lives but may be reused after the thread ends.
 */
public fun currentThreadId(): Long {
    return Thread.currentThread().getId()
}

/**
 * Maps the current cursor row of the groups table to a GroupInfoDTO, and the caller positions the
 * cursor and keeps ownership of it. The five core columns are required: getColumnIndexOrThrow
 * throws IllegalArgumentException when one is missing from the projection. Members are not read
 * from the cursor but through a separate query for each row, so reading many rows issues one extra
 * query per row.
 */
public fun readGroup(cursor: Cursor): GroupInfoDTO {
    val column = cursor.getColumnIndexOrThrow("group_id")
    val groupId = cursor.getString(column)
    val column2 = cursor.getColumnIndexOrThrow("name")
    val name = cursor.getString(column2)
    val column3 = cursor.getColumnIndexOrThrow("description")
    val description = cursor.getString(column3)
    val column4 = cursor.getColumnIndexOrThrow("avatar_url")
    val avatarUrl = cursor.getString(column4)
    val column5 = cursor.getColumnIndexOrThrow("owner_id")
    val ownerId = cursor.getString(column5)
    // An empty member list is passed on as null.
    val members = loadGroupMembers(groupId).ifEmpty { null }
    // call_policy and my_role are optional. getColumnIndex returns -1 when the column is absent
    // from the result, and both that case and an SQL NULL give a null field rather than an
    // exception.
    val column6 = cursor.getColumnIndex("call_policy")
    val callPolicy = if (column6 >= 0 && !cursor.isNull(column6)) cursor.getString(column6) else null
    val column7 = cursor.getColumnIndex("my_role")
    // Arguments up to members are passed by position, and the sixth slot is always the empty
    // string here. The last two are passed by name.
    return GroupInfoDTO(
        groupId,
        name,
        description,
        avatarUrl,
        ownerId,
        "",
        members,
        callPolicy = callPolicy,
        myRole = if (column7 >= 0 && !cursor.isNull(column7)) cursor.getString(column7) else null
    )
}

/**
 * Builds the outlined block icon on a 24 by 24 viewport. The first subpath is a circle of radius
 * 10 around (12, 12). The next two subpaths are the halves of an inner disc of radius 8, split by
 * a diagonal band running from upper right to lower left. They are traced in the opposite
 * direction to the outer circle, so under the default non-zero fill they become holes, leaving a
 * ring crossed by a bar.
 */
public fun outlinedBlockIcon(): ImageVector {
    val cached = blockIcon
    if (cached != null) {
        return cached
    }
    val it = PathBuilder()
    it.moveTo(12f, 2f)
    it.curveTo(6.48f, 2f, 2f, 6.48f, 2f, 12f)
    it.reflectiveCurveToRelative(4.48f, 10f, 10f, 10f)
    it.reflectiveCurveToRelative(10f, -4.48f, 10f, -10f)
    it.reflectiveCurveTo(17.52f, 2f, 12f, 2f)
    it.close()
    it.moveTo(4f, 12f)
    it.curveToRelative(0f, -4.42f, 3.58f, -8f, 8f, -8f)
    it.curveToRelative(1.85f, 0f, 3.55f, 0.63f, 4.9f, 1.69f)
    it.lineTo(5.69f, 16.9f)
    it.curveTo(4.63f, 15.55f, 4f, 13.85f, 4f, 12f)
    it.close()
    it.moveTo(12f, 20f)
    it.curveToRelative(-1.85f, 0f, -3.55f, -0.63f, -4.9f, -1.69f)
    it.lineTo(18.31f, 7.1f)
    it.curveTo(19.37f, 8.45f, 20f, 10.15f, 20f, 12f)
    it.curveToRelative(0f, 4.42f, -3.58f, 8f, -8f, 8f)
    it.close()
    val imageVector = ImageVector.Builder(
        name = "Outlined.Block",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).addPath(
        pathData = it.nodes,
        fill = SolidColor(Color.Black),
    ).build()
    // Storing the vector here means later calls skip the path building and return this same
    // instance. The other icon builders follow the same pattern.
    blockIcon = imageVector
    return imageVector
}

/**
 * Outlined folder on a 24 by 24 viewport. The first subpath is the folder body with its tab at the
 * upper left. The second subpath is the rectangle from (4, 8) to (20, 18), traced the other way
 * round, which cuts it out so that only a 2-unit frame remains.
 */
public fun outlinedFolderOpenIcon(): ImageVector {
    val cached = folderOpenIcon
    if (cached != null) {
        return cached
    }
    val b = PathBuilder()
    b.moveTo(20f, 6f)
    b.horizontalLineToRelative(-8f)
    b.lineToRelative(-2f, -2f)
    b.lineTo(4f, 4f)
    b.curveToRelative(-1.1f, 0f, -1.99f, 0.9f, -1.99f, 2f)
    b.lineTo(2f, 18f)
    b.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
    b.horizontalLineToRelative(16f)
    b.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
    b.lineTo(22f, 8f)
    b.curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
    b.close()
    b.moveTo(20f, 18f)
    b.lineTo(4f, 18f)
    b.lineTo(4f, 8f)
    b.horizontalLineToRelative(16f)
    b.verticalLineToRelative(10f)
    b.close()
    val imageVector = ImageVector.Builder(
        name = "Outlined.FolderOpen",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).addPath(
        pathData = b.nodes,
        fill = SolidColor(Color.Black),
    ).build()
    folderOpenIcon = imageVector
    return imageVector
}

/**
 * Filled folder with a zipper. The first subpath is a solid folder body. The second traces a
 * stepped strip of 2-unit squares between x 14 and 18 and between y 8 and 18.
 */
public fun filledFolderZipIcon(): ImageVector {
    val cached = folderZipIcon
    if (cached != null) {
        return cached
    }
    val b = PathBuilder()
    b.moveTo(20f, 6f)
    b.horizontalLineToRelative(-8f)
    b.lineToRelative(-2f, -2f)
    b.horizontalLineTo(4f)
    b.curveTo(2.9f, 4f, 2.01f, 4.9f, 2.01f, 6f)
    b.lineTo(2f, 18f)
    b.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
    b.horizontalLineToRelative(16f)
    b.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
    b.verticalLineTo(8f)
    b.curveTo(22f, 6.9f, 21.1f, 6f, 20f, 6f)
    b.close()
    b.moveTo(18f, 12f)
    b.horizontalLineToRelative(-2f)
    b.verticalLineToRelative(2f)
    b.horizontalLineToRelative(2f)
    b.verticalLineToRelative(2f)
    b.horizontalLineToRelative(-2f)
    b.verticalLineToRelative(2f)
    b.horizontalLineToRelative(-2f)
    b.verticalLineToRelative(-2f)
    b.horizontalLineToRelative(2f)
    b.verticalLineToRelative(-2f)
    b.horizontalLineToRelative(-2f)
    b.verticalLineToRelative(-2f)
    b.horizontalLineToRelative(2f)
    b.verticalLineToRelative(-2f)
    b.horizontalLineToRelative(-2f)
    b.verticalLineTo(8f)
    b.horizontalLineToRelative(2f)
    b.verticalLineToRelative(2f)
    b.horizontalLineToRelative(2f)
    b.verticalLineTo(12f)
    b.close()
    val imageVector = ImageVector.Builder(
        name = "Filled.FolderZip",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).addPath(
        pathData = b.nodes,
        fill = SolidColor(Color.Black),
    ).build()
    folderZipIcon = imageVector
    return imageVector
}

/**
 * Looks up one group by id and returns null when the database is unavailable or no row matches. If
 * several rows match, only the first is read. The table name is wrapped in double quotes so SQL
 * reads it as an identifier. The cursor is closed by use even if readGroup throws, and readGroup's
 * member query runs while this cursor is still open.
 */
public fun findGroup(groupId: String): GroupInfoDTO? {
    val db = SecureDatabase.getDatabase() ?: return null
    db.query("\"groups\"", null, "group_id=?", arrayOf<String>(groupId), null, null, null).use { cursor ->
        return if (cursor.moveToFirst()) readGroup(cursor) else null
    }
}

/**
 * Returns the member ids stored for a group in cursor order, which the query does not sort. An
 * unavailable database and a group with no rows both give an empty list, so callers cannot tell
 * them apart, and readGroup turns either case into a null member list.
 */
public fun loadGroupMembers(groupId: String): List<String> {
    val db = SecureDatabase.getDatabase() ?: return emptyList()
    val list = mutableListOf<String>()
    db.query(
        "group_members_local",
        arrayOf<String>("member_id"),
        "group_id=?",
        arrayOf<String>(groupId),
        null,
        null,
        null
    ).use { cursor ->
        while (cursor.moveToNext()) {
            // Column 0 is member_id, the only column in the projection.
            list.add(cursor.getString(0))
        }
    }
    return list
}

/**
 * Filled person icon on a 24 by 24 viewport. The head is a circle of radius 4 around (12, 8). The
 * shoulders form a block from y 14 to 20 that spans x 4 to 20.
 */
public fun filledPersonIcon(): ImageVector {
    val cached = personIcon
    if (cached != null) {
        return cached
    }
    val m = PathBuilder()
    m.moveTo(12f, 12f)
    m.curveToRelative(2.21f, 0f, 4f, -1.79f, 4f, -4f)
    m.reflectiveCurveToRelative(-1.79f, -4f, -4f, -4f)
    m.reflectiveCurveToRelative(-4f, 1.79f, -4f, 4f)
    m.reflectiveCurveToRelative(1.79f, 4f, 4f, 4f)
    m.close()
    m.moveTo(12f, 14f)
    m.curveToRelative(-2.67f, 0f, -8f, 1.34f, -8f, 4f)
    m.verticalLineToRelative(2f)
    m.horizontalLineToRelative(16f)
    m.verticalLineToRelative(-2f)
    m.curveToRelative(0f, -2.66f, -5.33f, -4f, -8f, -4f)
    m.close()
    val imageVector = ImageVector.Builder(
        name = "Filled.Person",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).addPath(
        pathData = m.nodes,
        fill = SolidColor(Color.Black),
    ).build()
    personIcon = imageVector
    return imageVector
}

/**
 * Returns the 53-bit significand of a finite double as a long. The mask keeps the low 52 stored
 * bits. For normal numbers the implicit leading 1 is added as bit 52: for example, 1.0 has
 * exponent 0 and stored bits 0, giving 4503599627370496, which is 2 to the 52. For zero and
 * subnormals Math.getExponent returns -1023, and the stored bits are shifted left once instead, so
 * 0.0 gives 0. NaN and the infinities report exponent 1024 and are rejected by
 * isWithinExponentRange.
 */
public fun significandBits(d: Double): Long {
    if (!isWithinExponentRange(d)) {
        throw IllegalArgumentException("not a normal value")
    }
    val exponent = Math.getExponent(d)
    val significand = java.lang.Double.doubleToRawLongBits(d) and 4503599627370495L
    return if (exponent == -1023) {
        significand shl 1
    } else {
        significand or 4503599627370496L
    }
}

/**
 * Creates a new empty file in the app cache directory and returns it. It returns null when there
 * is no cache directory or when every attempt fails. The name combines the process id and the
 * thread id, so callers on different threads draw from different names.
 */
public fun createTempFontFile(context: Context): File? {
    val cacheDir = context.cacheDir
    if (cacheDir == null) {
        return null
    }
    val str = ".font${Process.myPid()}-${Process.myTid()}-"
    // Tries suffixes 0 to 99. createNewFile returns false when the file already exists, so a
    // leftover file moves the loop on to the next suffix, and an IOException is handled the same
    // way.
    repeat(100) {
        val file = File(cacheDir, "$str$it")
        try {
            if (file.createNewFile()) {
                return file
            }
        } catch (_: IOException) {
            // Continue if the file is unable to be created
        }
    }
    return null
}

/* Library code that R8 merged here, not built (the library's own copy runs): Compose ui-text's AnnotatedString.hasLinkAnnotations; nothing in the app calls it
public fun containsUrlSpan(content: l4.g_2): Boolean {
    val length = content.b.length
    val list = content.a
    if (list != null) {
        for (i in 0 until list.size) {
            val range = list[i]
            if (range.a is l4.m_2 && l4.h_2.b(0, length, range.b, range.c)) {
                return true
            }
        }
    }
    return false
}
*/

public fun fiveBitsAt(value: Int, shift: Int): Int {
    // Extracts the 5-bit field that starts at bit position shift, giving a value from 0 to 31. For
    // example, value 224 (binary 11100000) with shift 5 gives 7. Kotlin keeps only the low 5 bits
    // of an Int shift count, so shift 32 behaves like 0.
    return (value shr shift) and 0x1f
}

/**
 * Writes each group and its local member list in one transaction. A failure anywhere throws out
 * before setTransactionSuccessful, so endTransaction rolls back every group in the batch. An empty
 * list still opens and commits an empty transaction, and an unavailable database makes the call do
 * nothing.
 */
public fun saveGroups(groups: List<GroupInfoDTO>) {
    val db = SecureDatabase.getDatabase() ?: return
    db.beginTransaction()
    try {
        for (group in groups) {
            val cv = ContentValues()
            cv.put("group_id", group.groupId)
            cv.put("name", group.name)
            cv.put("description", group.description)
            cv.put("avatar_url", group.avatarUrl)
            cv.put("owner_id", group.ownerId)

            // A null or blank policy in the DTO keeps whatever is already stored for the group,
            // and that value is read before the replace below. A new group with no policy stores
            // null.
            val callPolicy = group.callPolicy?.takeIf { !it.isBlank() }
                ?: queryGroupColumn(db, group.groupId, "call_policy")
            cv.put("call_policy", callPolicy)
            // A null or blank role falls back the same way as the policy and keeps the stored
            // value.
            val myRole = group.myRole?.takeIf { !it.isBlank() }
                ?: queryGroupColumn(db, group.groupId, "my_role")
            cv.put("my_role", myRole)

            // CONFLICT_REPLACE turns the insert into an upsert when the row collides with an
            // existing one on a unique key. A replaced row keeps only what is in cv, so the two
            // values read above are what carry the stored policy and role over.
            db.insertWithOnConflict("\"groups\"", null, cv, SQLiteDatabase.CONFLICT_REPLACE)

            // Local membership is replaced only when the DTO carries a member list.
            val members = group.members
            if (members != null) {
                // A non-null list, even an empty one, first removes every stored member of the
                // group, so the table then holds exactly the DTO's members. An empty list
                // therefore leaves the group with no members.
                db.delete("group_members_local", "group_id=?", arrayOf(group.groupId))
                for (memberId in members) {
                    val mcv = ContentValues()
                    mcv.put("group_id", group.groupId)
                    mcv.put("member_id", memberId)
                    // When the table enforces uniqueness, CONFLICT_IGNORE skips a duplicate id
                    // within the same list instead of failing the transaction.
                    db.insertWithOnConflict("group_members_local", null, mcv, SQLiteDatabase.CONFLICT_IGNORE)
                }
            }
        }
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
    }
}

/**
 * Returns true for every finite double, including zero and subnormals. Math.getExponent returns
 * 1024 for NaN and the infinities, and that is the only value above 1023 it can return.
 */
public fun isWithinExponentRange(d: Double): Boolean {
    val exponent = Math.getExponent(d)
    return exponent <= 1023
}

/* Library code that R8 merged here, not built (the library's own copy runs): Compose foundation's TextFieldSelectionManager.isSelectionHandleInVisibleBound; nothing in the app calls it
public fun isPositionInside(holder: j1_2, checkTypeIn: Boolean): Boolean {
    val nodeCoordinates = holder.d ?: return false
    val decorationBox = nodeCoordinates.c() ?: return false
    val innerBounds = l0_2.c0(decorationBox)
    val position = holder.l(checkTypeIn)
    // The packed position holds x in the high 32 bits and y in the low 32, both as float bits.
    // Both checks are inclusive, so a point on an edge counts as inside, while NaN fails every
    // comparison and yields false.
    val x = Float.fromBits((position shr 32).toInt())
    if (innerBounds.a <= x && x <= innerBounds.c) {
        val y = Float.fromBits((position and 4294967295L).toInt())
        if (innerBounds.b <= y && y <= innerBounds.d) {
            return true
        }
    }
    return false
}
*/

public fun mmap(context: Context, uri: Uri): MappedByteBuffer? {
    // Maps the whole content behind uri into memory as read-only. It returns null when the
    // resolver gives no descriptor or when an IOException occurs, which includes a missing file.
    // Closing the stream and the descriptor after map is allowed, because a mapping stays valid
    // independently of the channel that created it. Other exceptions, such as SecurityException,
    // propagate to the caller.
    val resolver = context.contentResolver
    return try {
        resolver.openFileDescriptor(uri, "r", null)?.use { fd ->
            FileInputStream(fd.fileDescriptor).use { stream ->
                val channel = stream.channel
                // The size is read once, so the mapping covers the file as it is at this moment,
                // and bytes appended later are not visible through it.
                val size = channel.size()
                channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
            }
        }
    } catch (e: IOException) {
        null
    }
}

/**
 * Finds the metadata FlatBuffer inside a font mapped by mmap and returns its root. It reads
 * through a duplicate, so the caller's buffer keeps its own position and limit. It throws
 * IOException when the table count is implausible or when either of the two lookups finds no
 * match.
 */
public fun readMetadata(buffer: MappedByteBuffer): MetadataList {
    val dup = buffer.duplicate()
    dup.order(ByteOrder.BIG_ENDIAN)
    // Skips the 4-byte version at the start of the table directory. The next 2 bytes hold the
    // unsigned table count.
    dup.position(dup.position() + 4)
    val tableCount = dup.short.toInt() and 0xFFFF

    // Caps the directory at 100 entries, so a corrupt count cannot make the loop read far into the
    // buffer.
    if (tableCount > 100) {
        throw IOException("Cannot read metadata.")
    }

    // Skips the remaining 6 bytes of the directory header. This leaves the position on the first
    // 16-byte table record, which holds tag, checksum, offset and length.
    dup.position(dup.position() + 6)
    var metadataTableOffset = -1L

    for (i in 0 until tableCount) {
        val tag = dup.int
        dup.position(dup.position() + 4) // Skip checkSum
        // Offsets are unsigned 32-bit values, so the masked long keeps a value of 2 to the 31 or
        // more positive instead of negative.
        val offset = dup.int.toLong() and 0xFFFFFFFFL
        dup.position(dup.position() + 4) // Skip length

        if (META_TABLE_NAME == tag) {
            metadataTableOffset = offset
            break
        }
    }

    // -1 is the starting value set above, and it remains only when no record carried the wanted
    // tag.
    if (metadataTableOffset == -1L) {
        throw IOException("Cannot read metadata.")
    }

    // Adding this difference to the current position lands exactly on metadataTableOffset, an
    // absolute index into the buffer. For example, at position 44 with offset 300 the step is 256.
    val relativeOffset = (metadataTableOffset - dup.position()).toInt()
    dup.position(dup.position() + relativeOffset)
    dup.position(dup.position() + 12) // Skip table header info

    // The record count is read as unsigned 32-bit. Each record that follows is 12 bytes: tag, data
    // offset and data length.
    val recordCount = dup.int.toLong() and 0xFFFFFFFFL

    for (i in 0 until recordCount) {
        val tag = dup.int
        val dataOffset = dup.int.toLong() and 0xFFFFFFFFL
        dup.int // Skip dataLength

        if (META_TABLE_DATA_TAG_1 == tag || META_TABLE_DATA_TAG_2 == tag) {
            // A record's data offset is relative to the start of its table, so the table offset is
            // added to get the absolute buffer index. The FlatBuffer root is then read from that
            // position.
            val absoluteOffset = (dataOffset + metadataTableOffset).toInt()
            dup.position(absoluteOffset)
            return MetadataList.getRootAsMetadataList(dup)
        }
    }

    // Reached when no record in the table carries either data tag.
    throw IOException("Cannot read metadata.")
}

/**
 * Hands the map's entries to callback in chunks of at most 999, in index order. For example, 2000
 * entries give calls with 999, 999 and 2 entries, and an empty map gives no call. The same bucket
 * instance is passed every time and is cleared right after each full flush, so the callback must
 * copy anything it keeps beyond the call.
 */
public fun <K, V> fetchInBatches(
    map: ArrayMap<K, V>,
    callback: (ArrayMap<K, V>) -> Unit
) {
    val bucket = ArrayMap<K, V>(999)
    var bucketSize = 0
    val total = map.size

    for (i in 0 until total) {
        bucket.put(map.keyAt(i), map.valueAt(i))
        bucketSize++

        // When the bucket hits 999 items, flush it
        if (bucketSize == 999) {
            callback(bucket)
            bucket.clear()
            bucketSize = 0
        }
    }

    // Flush the remaining items
    if (bucketSize > 0) {
        callback(bucket)
    }
}

/**
 * Returns a progression over the same bounds as range with the given positive step, keeping the
 * direction of range.step. For example, 1..10 with step 3 gives 1, 4, 7, 10. fromClosedRange moves
 * the last element to the final value actually reached, so 1..9 with step 3 gives 1, 4, 7.
 */
public fun stepBy(range: IntRange, step: Int): IntProgression {
    if (step <= 0) {
        throw IllegalArgumentException("Step must be positive, was: $step.")
    }
    return IntProgression.fromClosedRange(range.first, range.last, if (range.step > 0) step else -step)
}

/**
 * The three tag constants are compared with raw 32-bit big-endian ints read from the font tables.
 */
private const val META_TABLE_NAME = 1835365473

private const val META_TABLE_DATA_TAG_1 = 1164798569

private const val META_TABLE_DATA_TAG_2 = 1701669481

/**
 * Builds the half-open range from first up to but not including last. For example, (2, 5) gives
 * 2..4. When last is Int.MIN_VALUE there is nothing below it, and last - 1 would overflow to
 * Int.MAX_VALUE, so the empty range is returned instead. If first is greater than or equal to
 * last, the result is simply empty.
 */
public fun createIntRange(first: Int, last: Int): IntRange {
    if (last <= Int.MIN_VALUE) {
        return IntRange.EMPTY
    }
    return IntRange(first, last - 1)
}

/**
 * Reads one column of one group row and returns null when there is no such row or the value is SQL
 * NULL. column is placed into the projection as given, so it must name an existing column of the
 * groups table. The cursor is closed by use.
 */
public fun queryGroupColumn(
    db: SQLiteDatabase,
    groupId: String,
    column: String
): String? {
    return db.query(
        "\"groups\"",
        arrayOf(column),
        "group_id=?",
        arrayOf(groupId),
        null,
        null,
        null
    ).use { if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null }
}

/**
 * Resolves attr against the platform's Animation_Activity style and returns the animation resource
 * id, or -1 when the style does not define it. The typed array is recycled right after the single
 * read so that it can be reused.
 */
public fun getAnimationResourceId(context: Context, attr: Int): Int {
    val array = context.obtainStyledAttributes(
        android.R.style.Animation_Activity,
        intArrayOf(attr)
    )
    val resource = array.getResourceId(0, -1)
    array.recycle()
    return resource
}

/**
 * Root composable: it builds the nav controller, obtains the four view models from the nearest
 * ViewModelStoreOwner, and composes the call overlay and the incoming-call observer. It also wraps
 * AppNavHost in the session gate. State handling reruns on each new uiState, and the resume
 * observer follows the lifecycle owner. The three collectors start once when this enters
 * composition and are cancelled when it leaves.
 */
@Composable
public fun HandleLinkIntent(intent: Intent) {
    val navController = rememberNavController()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Obtenir les ViewModels
    val appViewModel: ContactRepository = viewModel()
    val authViewModel: AuthViewModel = viewModel()
    val callViewModel: CallViewModel = viewModel()
    val groupCallViewModel: GroupCallViewModel = viewModel()

    // Collected as a State and passed to AppNavHost without being read here, so a call state
    // change does not recompose this function itself.
    val callState = callViewModel.callState.collectAsState()
    CallOverlayHost(callViewModel, navController)
    IncomingCallObserver(callViewModel, navController)

    val uiState by appViewModel.uiState.collectAsState()

    // Keyed on uiState, so a new value cancels the running handler and starts it again with that
    // value.
    LaunchedEffect(uiState) {
        AppStateHandler.handle(uiState, navController, context, groupCallViewModel, appViewModel)
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Registers a resume observer on the current lifecycle. When the owner or the nav controller
    // changes, onDispose removes the old observer before a new one is added.
    DisposableEffect(lifecycleOwner, navController) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                IntentRouter.onResume(context, navController)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    IntentRouter(intent, context, navController, appViewModel, callViewModel, groupCallViewModel)

    // Each LaunchedEffect(Unit) starts once per entry into composition and runs in its own
    // coroutine, so the two collectors and the event task run side by side. The two collectors
    // receive the view models in swapped order.
    LaunchedEffect(Unit) {
        CallFlowCollectorJob(callViewModel, context, groupCallViewModel).invoke(this)
    }

    LaunchedEffect(Unit) {
        CallEventTask.run(callViewModel, groupCallViewModel)
    }

    LaunchedEffect(Unit) {
        CallFlowCollectorJob(groupCallViewModel, context, callViewModel).invoke(this)
    }

    // onBack goes to navigateToStartup. onExit finishes the hosting activity only when the context
    // is an Activity. onUnlocked pops the top destination off the back stack.
    AppSessionGate(
        onBack = { navigateToStartup(navController) },
        onExit = { (context as? Activity)?.finish() },
        onUnlocked = { navController.popBackStack() },
    ) {
        AppNavHost(
            navController,
            appViewModel,
            authViewModel,
            context,
            callViewModel,
            groupCallViewModel,
            scope,
            callState
        )
    }
}

/**
 * Small rounded label. A primary badge uses a stronger textPrimary tint, 18% alpha against 10%.
 * LinkedDeviceRow uses the primary look for the current-device badge.
 */
@Composable
public fun SectionBadge(
    text: String,
    primary: Boolean
) {
    val bgColor = if (primary) {
        ColorPalette.textPrimary.copy(alpha = 0.18f)
    } else {
        ColorPalette.textPrimary.copy(alpha = 0.1f)
    }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(6))
            .background(bgColor)
            .padding(horizontal = Dimensions.spacingSm, vertical = 2.dp)
    ) {
        Text(
            text = text,
            color = ColorPalette.textPrimary,
            style = TextStyles.caption.copy(fontWeight = FontWeight.SemiBold)
        )
    }
}

/**
 * Row of five call buttons, from left to right: speaker, video, microphone, chat and hang up.
 * Speaker and microphone switch between on and off drawables. Video shows its state through
 * background and tint, while chat and hang up look the same in every state. The bar holds no
 * state: each tap only calls the matching callback, and the caller must pass the new flags back
 * in.
 */
@Composable
public fun CallControlBar(
    micOn: Boolean,
    speakerOn: Boolean,
    videoOn: Boolean,
    onToggleMic: () -> Unit,
    onToggleSpeaker: () -> Unit,
    onToggleVideo: () -> Unit,
    onToggleChat: () -> Unit,
    onHangup: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CallIconButton(
            icon = painterResource(if (speakerOn) R.drawable.speaker else R.drawable.stateoff_speaker),
            onClick = onToggleSpeaker
        )
        CircleIconButton(
            icon = painterResource(R.drawable.video),
            onClick = onToggleVideo,
            background = if (videoOn) ColorPalette.textPrimary else ColorPalette.surface,
            tint = if (videoOn) ColorPalette.background else Color.White
        )
        CallIconButton(
            icon = painterResource(if (micOn) R.drawable.microphone else R.drawable.stateoff_microphone),
            onClick = onToggleMic
        )
        CircleIconButton(
            icon = painterResource(R.drawable.message_text_circle),
            onClick = onToggleChat,
            background = ColorPalette.surface,
            tint = Color.White
        )
        CallIconButton(
            icon = painterResource(R.drawable.appel_raccroche),
            onClick = onHangup
        )
    }
}

/**
 * Packs the raw bits of f into both halves of a long. For example, 1.0f, whose bits are
 * 0x3F800000, gives 0x3F8000003F800000. Masking the lower half stops the sign extension of a
 * negative bit pattern from overwriting the upper half.
 */
public fun packFloatPair(f: Float): Long {
    // The same float bits go into both the upper and the lower 32 bits
    return (f.toRawBits().toLong() shl 32) or (f.toRawBits().toLong() and 0xFFFFFFFFL)
}

/**
 * Row for one linked device: a platform icon, the name with at most one badge, a line with
 * platform and last-seen time, and, when allowed, a revoke action.
 */
@Composable
public fun LinkedDeviceRow(
    device: LinkedDeviceItem,
    onRevoke: () -> Unit
) {
    // Lowercased with Locale.ROOT, so the match below does not depend on the device language. A
    // Turkish locale, for example, would turn "IOS" into a dotless-i form that misses "ios".
    val platformLower = device.platform.lowercase(Locale.ROOT)
    val platformIcon: ImageVector = when (platformLower) {
        "android" -> Icons.Filled.PhoneAndroid
        "ios" -> Icons.Filled.PhoneIphone
        "linux", "macos", "windows", "desktop" -> Icons.Filled.Computer
        else -> Icons.Filled.Devices
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Dimensions.spacingMd),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(ColorPalette.surface),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = platformIcon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = ColorPalette.textPrimary
            )
        }
        Spacer(modifier = Modifier.size(Dimensions.spacingMd))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = device.deviceName,
                    color = ColorPalette.textPrimary,
                    style = TextStyles.body.copy(fontWeight = FontWeight.SemiBold)
                )
                // when takes the first match, so a device that is both current and primary shows
                // only the current badge.
                when {
                    device.isCurrentDevice -> {
                        Spacer(modifier = Modifier.size(Dimensions.spacingSm))
                        SectionBadge(stringResource(R.string.linked_devices_badge_current), true)
                    }
                    device.isPrimary -> {
                        Spacer(modifier = Modifier.size(Dimensions.spacingSm))
                        SectionBadge(stringResource(R.string.linked_devices_badge_primary), false)
                    }
                }
            }
            // The label uses the platform as received, with its first letter uppercased, so
            // "android" shows as "Android".
            val platformLabel = device.platform.replaceFirstChar { it.uppercaseChar() }
            val seenText = formatLastSeen(device.lastSeenAt)
            Text(
                text = "$platformLabel · $seenText",
                color = ColorPalette.textMuted,
                style = TextStyles.caption
            )
        }
        // Revoking is offered only for devices that are neither primary nor current. While a
        // revoke is in progress the spinner replaces the button, so the button cannot be tapped
        // again.
        if (!device.isPrimary && !device.isCurrentDevice) {
            Spacer(modifier = Modifier.size(Dimensions.spacingSm))
            if (device.isRevoking) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = ColorPalette.danger,
                    strokeWidth = 2.dp
                )
            } else {
                Text(
                    text = stringResource(R.string.linked_devices_revoke_btn),
                    modifier = Modifier
                        .clip(CornerShapes.card)
                        .clickable(onClick = onRevoke)
                        .padding(horizontal = Dimensions.spacingMd, vertical = Dimensions.spacingSm),
                    color = ColorPalette.danger,
                    style = TextStyles.bodySmall.copy(fontWeight = FontWeight.Bold)
                )
            }
        }
    }
}

/**
 * Turns an ISO-8601 instant into a relative label using truncated units. For example, 90 seconds
 * ago gives 1 minute, 90 minutes gives 1 hour and 30 hours gives 1 day. Seven days or more gives
 * the date in the device's time zone and locale. A timestamp in the future gives a negative
 * duration and so the just-now label.
 */
@Composable
private fun formatLastSeen(lastSeenAt: String): String {
    // Unparseable input falls back to the text before the first 'T', or the whole text if there is
    // no 'T'. It falls back to the raw text when that part is blank, so a bad value is shown
    // instead of failing.
    val instant = runCatching { Instant.parse(lastSeenAt) }.getOrNull()
        ?: return lastSeenAt.substringBefore('T').takeIf { !it.isBlank() } ?: lastSeenAt
    val now = Instant.now()
    val duration = Duration.between(instant, now)
    val minutes = duration.toMinutes()
    val hours = duration.toHours()
    val days = duration.toDays()
    return when {
        minutes < 1 -> stringResource(R.string.linked_devices_seen_just_now)
        minutes < 60 -> stringResource(R.string.linked_devices_seen_minutes, minutes.toInt())
        hours < 24 -> stringResource(R.string.linked_devices_seen_hours, hours.toInt())
        days < 7 -> stringResource(R.string.linked_devices_seen_days, days.toInt())
        else -> {
            val zdt = instant.atZone(ZoneId.systemDefault())
            val formatter = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.getDefault())
            stringResource(R.string.linked_devices_seen_date, zdt.format(formatter))
        }
    }
}

/**
 * Centred placeholder for an empty device list: a muted device icon in a circle above a title and
 * a subtitle.
 */
@Composable
public fun ObraTroEmptyState() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimensions.spacingXl),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Dimensions.spacingMd),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(ColorPalette.surface),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Devices,
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = ColorPalette.textMuted
                )
            }
            Text(
                text = stringResource(R.string.linked_devices_empty),
                color = ColorPalette.textPrimary,
                style = TextStyles.body.copy(fontWeight = FontWeight.SemiBold)
            )
            Text(
                text = stringResource(R.string.linked_devices_empty_subtitle),
                color = ColorPalette.textMuted,
                style = TextStyles.bodySmall
            )
        }
    }
}

/**
 * Centred muted message that fills the available space. ObraTroList uses it to show an error.
 */
@Composable
public fun HintText(
    text: String
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimensions.spacingXl),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = ColorPalette.textMuted, style = TextStyles.body)
    }
}

/**
 * Card at the top of the list, with an icon beside the subtitle. Once loading is done it adds a
 * plural-aware device count, passing deviceCount both as the quantity and as the format argument.
 */
@Composable
public fun ObraTroHeader(deviceCount: Int, isLoading: Boolean) {
    Row(
        modifier = Modifier
            .padding(horizontal = Dimensions.spacingLg)
            .fillMaxWidth()
            .clip(CornerShapes.card)
            .background(ColorPalette.surface)
            .padding(Dimensions.spacingLg),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(CornerShapes.card)
                .background(ColorPalette.textPrimary.copy(alpha = 0.1f)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Filled.Devices,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = ColorPalette.textPrimary
            )
        }
        Spacer(modifier = Modifier.size(Dimensions.spacingMd))
        Column(verticalArrangement = Arrangement.spacedBy(Dimensions.spacingXs)) {
            Text(
                text = stringResource(R.string.linked_devices_subtitle),
                color = ColorPalette.textPrimary,
                style = TextStyles.body
            )
            if (!isLoading) {
                Text(
                    text = pluralStringResource(R.plurals.linked_devices_count, deviceCount, deviceCount),
                    color = ColorPalette.textMuted,
                    style = TextStyles.bodySmall
                )
            }
        }
    }
}

/**
 * Round 52 dp button with a filled background and a tinted 22 dp icon. The clip comes before the
 * background, so the fill is drawn as a circle.
 */
@Composable
public fun CircleIconButton(
    icon: Painter,
    onClick: () -> Unit,
    background: Color,
    tint: Color
) {
    Box(
        modifier = Modifier
            .size(52.dp)
            .clip(CircleShape)
            .background(background)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = tint)
    }
}

/**
 * Linked-devices list inside a Scaffold. The header is always the first item and the link card
 * always the last. Between them, an error message takes priority over everything else. Next comes
 * the empty state, shown when loading has finished with no devices. Otherwise there is one row per
 * device, and while loading with no devices yet the middle section renders nothing. Zero content
 * insets leave system-bar padding to systemBarsPadding alone.
 */
@Composable
public fun ObraTroList(
    devices: List<LinkedDeviceItem>,
    isLoading: Boolean,
    error: String?,
    onBack: () -> Unit,
    onRevokeClick: (LinkedDeviceItem) -> Unit,
    onLinkNewDevice: () -> Unit = {},
) {
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = { ObraTroTopBar(onBack = onBack) },
        containerColor = ColorPalette.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            item { ObraTroHeader(devices.size, isLoading) }
            if (error != null) {
                item { HintText(error) }
            } else if (!isLoading && devices.isEmpty()) {
                item { ObraTroEmptyState() }
            } else {
                items(devices) { device ->
                    LinkedDeviceRow(
                        device = device,
                        onRevoke = { onRevokeClick(device) }
                    )
                }
            }
            item { LinkNewDeviceCard(onClick = onLinkNewDevice) }
        }
    }
}

/**
 * Screen entry point: it reads the device list state from ObraTroViewModel and keeps the device
 * picked for revocation in local state. Tapping revoke only stores the device, and the dialog
 * shows while that value is non-null. Confirm asks the view model to revoke by deviceId and then
 * clears it, and dismiss just clears it. The pending choice is held with remember, so it does not
 * survive a configuration change.
 */
@Composable
public fun ObraTroScreen(
    onBack: () -> Unit,
    onLinkNewDeviceClick: () -> Unit,
) {
    val viewModel: ObraTroViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsState()

    var deviceToRevoke by remember { mutableStateOf<LinkedDeviceItem?>(null) }

    ObraTroList(
        devices = uiState.items,
        isLoading = uiState.isLoading,
        error = uiState.errorMessage,
        onBack = onBack,
        onRevokeClick = { deviceToRevoke = it },
        onLinkNewDevice = onLinkNewDeviceClick,
    )

    deviceToRevoke?.let { device ->
        val deviceName = device.deviceName
        LinkedDeviceDialog(
            deviceName = deviceName,
            onConfirm = {
                viewModel.revokeDevice(device.deviceId)
                deviceToRevoke = null
            },
            onDismiss = { deviceToRevoke = null }
        )
    }
}

/**
 * Selectable card with an icon, a title and a description. The icon tint ranks highlighted first,
 * then clickable, then disabled. Highlighting also thickens and colours the border, bolds the
 * title and shows a check mark. A null onClick makes the card inert and greys its title unless it
 * is highlighted. The click is announced to accessibility services as a radio button.
 */
@Composable
public fun InfoCard(
    icon: ImageVector,
    titre: String,
    description: String,
    highlighted: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    val clickable = onClick != null
    val iconTint = when {
        highlighted -> ColorPalette.accent
        clickable -> ColorPalette.textSecondary
        else -> ColorPalette.textDisabled
    }
    val clickModifier = if (onClick != null) {
        Modifier.clickable(role = Role.RadioButton, onClick = onClick)
    } else {
        Modifier
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(CornerShapes.card)
            .background(ColorPalette.surface)
            .border(
                width = if (highlighted) Sizes.borderThick else Sizes.borderThin,
                color = if (highlighted) ColorPalette.accent else ColorPalette.border,
                shape = CornerShapes.card
            )
            .then(clickModifier)
            .padding(horizontal = Dimensions.spacingLg, vertical = Dimensions.spacingMd),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon, contentDescription = null,
            modifier = Modifier.size(Sizes.iconMedium), tint = iconTint
        )
        Spacer(modifier = Modifier.width(Dimensions.spacingMd))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(Dimensions.spacingXxs)
        ) {
            Text(
                titre,
                color = if (!clickable && !highlighted) ColorPalette.textDisabled else ColorPalette.textPrimary,
                style = TextStyles.title.copy(
                    fontWeight = if (highlighted) FontWeight.Bold else FontWeight.SemiBold
                )
            )
            Text(description, color = ColorPalette.textSecondary, style = TextStyles.bodySmall)
        }
        Spacer(modifier = Modifier.width(Dimensions.spacingMd))
        // The box keeps its size even when nothing is drawn in it, so the text column is the same
        // width whether or not the card is highlighted.
        Box(
            modifier = Modifier.size(Sizes.iconMedium),
            contentAlignment = Alignment.Center
        ) {
            if (highlighted) {
                Box(
                    modifier = Modifier
                        .size(Sizes.iconMedium)
                        .clip(CircleShape)
                        .background(ColorPalette.accent),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = Color.Black
                    )
                }
            }
        }
    }
}

/**
 * Confirmation dialog for revoking a device. The revoke label serves as both the title and the
 * confirm button, the device name is the body, and the cancel button uses the platform string. A
 * dismiss request from outside the buttons calls onDismiss, just as the cancel button does.
 */
@Composable
public fun LinkedDeviceDialog(deviceName: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(stringResource(R.string.linked_devices_revoke_btn), color = ColorPalette.danger)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.cancel), color = ColorPalette.textSecondary)
            }
        },
        title = { Text(stringResource(R.string.linked_devices_revoke_btn), style = TextStyles.body) },
        text = { Text(deviceName, style = TextStyles.bodySmall) },
        containerColor = ColorPalette.surface
    )
}

/**
 * Round 52 dp button without a background. The drawable fills the whole box and is drawn with
 * Color.Unspecified, so it keeps its own colours instead of being tinted.
 */
@Composable
public fun CallIconButton(icon: Painter, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(52.dp)
            .clip(CircleShape)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(52.dp), tint = Color.Unspecified)
    }
}

/**
 * Chooses the first destination after startup from PendingCallHolder and AppHelpers, checking in
 * this order: accepted P2P call, unanswered P2P call, ad hoc call, group call, pending share
 * intents, then plain home. Every path navigates to "home" with startRoute popped inclusively, so
 * back never returns to the start route, and the first matching branch returns. A P2P call in any
 * other response state falls through to the later checks.
 */
public fun navigateOnLaunch(
    navController: NavController,
    callViewModel: CallViewModel,
    groupCallViewModel: GroupCallViewModel,
    scope: CoroutineScope,
    startRoute: String
) {
    if (PendingCallHolder.isP2pActive && PendingCallHolder.responseState == CallDecision.ACCEPT) {
        val pendingVideo = PendingCallHolder.incoming
        navController.navigate("home") { popUpTo(startRoute) { inclusive = true } }
        // Accepts with the stored incoming flag. Neither P2P branch clears PendingCallHolder.
        callViewModel.acceptCall(pendingVideo)
        return
    }
    if (PendingCallHolder.isP2pActive && PendingCallHolder.responseState == CallDecision.NONE) {
        // The !! throws NullPointerException when no caller id is stored, before any navigation
        // happens.
        PendingCallHolder.p2pCallerId!!
        navController.navigate("home") { popUpTo(startRoute) { inclusive = true } }
        OpenCallScreen.open()
        return
    }
    if (PendingCallHolder.isAdhocActive) {
        // The ad hoc caller id has the same non-null requirement. A missing name falls back to a
        // fixed French label.
        val pendingId = PendingCallHolder.adhocCallerId!!
        val pendingName = PendingCallHolder.adhocCallName ?: "Appel de groupe"
        val pendingVideo = PendingCallHolder.incoming
        // Only an accepted ad hoc call clears the holder, after all needed values have been read.
        // The join runs in scope, so it is cancelled with that scope. Otherwise home comes first
        // and the incoming screen is pushed on top of it, with launchSingleTop keeping it from
        // being stacked twice.
        if (PendingCallHolder.responseState == CallDecision.ACCEPT) {
            PendingCallHolder.clear()
            navController.navigate("home") { popUpTo(startRoute) { inclusive = true } }
            scope.launch { GroupCallTask.join(pendingId, groupCallViewModel) }
        } else {
            navController.navigate("home") { popUpTo(startRoute) { inclusive = true } }
            // The name is URL-encoded because it becomes one route segment. For example, "Team
            // A/B" becomes "Team+A%2FB", whereas a raw slash would split the route.
            navController.navigate(
                "incoming_group_call/$pendingId/${URLEncoder.encode(pendingName, "UTF-8")}/$pendingVideo"
            ) { launchSingleTop = true }
        }
        return
    }

    if (PendingCallHolder.isGroupActive) {
        val pendingId = PendingCallHolder.groupId!!
        val pendingName = PendingCallHolder.groupName ?: "Groupe"
        val pendingVideo = PendingCallHolder.incoming
        val pendingAccept = PendingCallHolder.responseState == CallDecision.ACCEPT
        // The group branch clears the holder in every case, after copying the id, name, video flag
        // and decision into locals.
        PendingCallHolder.clear()
        navController.navigate("home") { popUpTo(startRoute) { inclusive = true } }
        if (pendingAccept) {
            groupCallViewModel.joinGroupCall(pendingId, pendingName)
        } else {
            navController.navigate(
                "incoming_group_call/$pendingId/${URLEncoder.encode(pendingName, "UTF-8")}/$pendingVideo"
            ) { launchSingleTop = true }
        }
        return
    }
    // Pending shared content opens the share target on top of home.
    if (AppHelpers.pendingIntents.isNotEmpty()) {
        navController.navigate("home") { popUpTo(startRoute) { inclusive = true } }
        navController.navigate("share_target") { launchSingleTop = true }
        return
    }
    navController.navigate("home") { popUpTo(startRoute) { inclusive = true } }
}

/**
 * Suspends until this lifecycle reaches STARTED, and returns at once when it is already there. The
 * observer is removed in finally, whether the wait ends with ON_START or with cancellation. A
 * lifecycle that is already DESTROYED never emits ON_START, so the call then stays suspended until
 * its coroutine is cancelled.
 */
public suspend fun Lifecycle.awaitUntilStarted() {
    // Already at STARTED or beyond → return immediately, no suspension
    if (this.currentState >= Lifecycle.State.STARTED) return
    var observer: LifecycleObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            val started = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START && cont.isActive) {
                    cont.resume(Unit)
                }
            }
            observer = started
            this.addObserver(started)
        }
    } finally {
        observer?.let { this.removeObserver(it) }
    }
}

/**
 * Appends a short identity of o. For example, a Foo instance with identity hash 255 appends
 * "Foo{ff", and null appends "null". Anonymous classes have an empty simple name, so the binary
 * name after the last dot is used instead: "com.x.Outer$1" becomes "Outer$1".
 */
public fun StringBuilder.appendObjectIdentity(o: Any?) {
    if (o == null) {
        append("null")
        return
    }
    val cn = o.javaClass.simpleName.ifEmpty {
        o.javaClass.name.let {
            val lastDot = it.lastIndexOf('.')
            if (lastDot > 0) it.substring(lastDot + 1) else it
        }
    }
    append(cn).append('{').append(Integer.toHexString(System.identityHashCode(o)))
}

/**
 * Closes the receiver if it is not null and swallows only IOException. Any other exception thrown
 * by close still propagates.
 */
public fun Closeable?.closeQuietly() {
    try {
        this?.close()
    } catch (e: IOException) {
        // Ignore exceptions while closing
    }
}

/**
 * Clamps value into the range from min to max; for example, (15.0, 0.0, 10.0) gives 10.0. It
 * throws when min is greater than max. A NaN value fails both comparisons and is returned
 * unchanged.
 */
public fun coerceInDouble(value: Double, min: Double, max: Double): Double {
    if (min > max) {
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
    }
    if (value < min) return min
    if (value > max) return max
    return value
}

/**
 * Float version of coerceInDouble, with the same check and the same NaN behaviour.
 */
public fun coerceInFloat(value: Float, min: Float, max: Float): Float {
    if (min > max) {
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
    }
    if (value < min) return min
    if (value > max) return max
    return value
}

/**
 * Clamps into the range from min to max; for example, (-3, 0, 10) gives 0. When min equals max,
 * the result is always that value.
 */
public fun coerceInInt(value: Int, min: Int, max: Int): Int {
    if (min > max) {
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
    }
    if (value < min) return min
    if (value > max) return max
    return value
}

/**
 * Long version, with the same empty-range check and the same clamping.
 */
public fun coerceInLong(value: Long, min: Long, max: Long): Long {
    if (min > max) {
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
    }
    if (value < min) return min
    if (value > max) return max
    return value
}

/**
 * Clamps value into a floating-point range using the range's own lessThanOrEquals. A value counts
 * as below start only when value <= start holds and start <= value does not, so a value equal to a
 * bound is returned as it is. For example, with 0f..1f, -0.5f gives 0f and 2f gives 1f. It throws
 * when the range is empty.
 */
public fun coerceInRange(value: Float, range: ClosedFloatingPointRange<Float>): Float {
    if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
    if (range.lessThanOrEquals(value, range.start) && !range.lessThanOrEquals(range.start, value)) {
        return range.start
    }
    if (range.lessThanOrEquals(range.endInclusive, value) && !range.lessThanOrEquals(value, range.endInclusive)) {
        return range.endInclusive
    }
    return value
}

/**
 * Copies raw resource id into file through copyStreamToFile and returns that result.
 * openRawResource throws Resources.NotFoundException for an unknown id, and that exception
 * propagates. The stream is closed in finally in every case, and closeQuietly handles it still
 * being null.
 */
public fun copyResourceToFile(file: File, resources: Resources, id: Int): Boolean {
    var `in`: InputStream? = null
    try {
        `in` = resources.openRawResource(id)
        return copyStreamToFile(file, `in`)
    } finally {
        `in`.closeQuietly()
    }
}

/**
 * Overwrites file with the whole content of in, returning true on success or false after logging
 * an IOException. A failed copy may leave a partly written file. The input stream is not closed
 * here and stays with the caller. Disk writes are allowed for this thread while copying, and the
 * previous StrictMode policy is restored in the outer finally.
 */
public fun copyStreamToFile(file: File, `in`: InputStream): Boolean {
    val oldPolicy = StrictMode.allowThreadDiskWrites()
    try {
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(file, false)
            val buffer = ByteArray(1024)
            var read: Int
            // Reads up to 1024 bytes at a time. read returns -1 only at the end of the stream, and
            // each write uses exactly the count that was read, so a short last read is not padded.
            while (`in`.read(buffer).also { read = it } != -1) {
                out.write(buffer, 0, read)
            }
            return true
        } catch (e: IOException) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
            return false
        } finally {
            // The output is closed even on failure, and closeQuietly handles out still being null
            // when the constructor threw.
            out.closeQuietly()
        }
    } finally {
        StrictMode.setThreadPolicy(oldPolicy)
    }
}
