@file:JvmName("ObraTroKt")
@file:JvmMultifileClass

package app.obratro

// Moved unchanged from ObraTroKt.kt (same facade class ObraTroKt): the local group store.

import android.content.ContentValues
import android.database.Cursor
import com.cyvofen.govchat.data.remote.model.GroupInfoDTO
import net.zetetic.database.sqlcipher.SQLiteDatabase
import app.ralmero.SecureDatabase

/**
 * group_id through owner_id must exist, or getColumnIndexOrThrow throws. call_policy and my_role
 * are optional: getColumnIndex gives -1 for a missing column, and both it and SQL NULL read as
 * null.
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
    val column6 = cursor.getColumnIndex("call_policy")
    val callPolicy = if (column6 >= 0 && !cursor.isNull(column6)) cursor.getString(column6) else null
    val column7 = cursor.getColumnIndex("my_role")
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

public fun findGroup(groupId: String): GroupInfoDTO? {
    val db = SecureDatabase.getDatabase() ?: return null
    // The table name is quoted because GROUPS is an SQL keyword. Returns null when the database is
    // not open or no row matches.
    db.query("\"groups\"", null, "group_id=?", arrayOf<String>(groupId), null, null, null).use { cursor ->
        return if (cursor.moveToFirst()) readGroup(cursor) else null
    }
}

public fun loadGroupMembers(groupId: String): List<String> {
    // The result is empty both when the database is unavailable and when the group has no members,
    // so callers cannot tell these apart.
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
            list.add(cursor.getString(0))
        }
    }
    return list
}

public fun saveGroups(groups: List<GroupInfoDTO>) {
    val db = SecureDatabase.getDatabase() ?: return
    // All groups are written in one transaction. An exception from any row skips
    // setTransactionSuccessful, so endTransaction rolls back every group in the batch, not just
    // the failing one.
    db.beginTransaction()
    try {
        for (group in groups) {
            val cv = ContentValues()
            cv.put("group_id", group.groupId)
            cv.put("name", group.name)
            cv.put("description", group.description)
            cv.put("avatar_url", group.avatarUrl)
            cv.put("owner_id", group.ownerId)

            // A null or blank policy from the DTO keeps the value already stored for this group.
            // If there is no stored value either, the column is written as NULL.
            val callPolicy = group.callPolicy?.takeIf { !it.isBlank() }
                ?: queryGroupColumn(db, group.groupId, "call_policy")
            cv.put("call_policy", callPolicy)
            val myRole = group.myRole?.takeIf { !it.isBlank() }
                ?: queryGroupColumn(db, group.groupId, "my_role")
            cv.put("my_role", myRole)

            // CONFLICT_REPLACE deletes the old row and inserts a new one, so any column not put
            // into cv would be lost. That is why call_policy and my_role are looked up before this
            // insert and written back.
            db.insertWithOnConflict("\"groups\"", null, cv, SQLiteDatabase.CONFLICT_REPLACE)

            // Local membership is replaced only when the DTO carries a member list.
            val members = group.members
            // A null list leaves the stored members as they are. An empty list deletes all of them
            // and inserts none.
            if (members != null) {
                db.delete("group_members_local", "group_id=?", arrayOf(group.groupId))
                for (memberId in members) {
                    val mcv = ContentValues()
                    mcv.put("group_id", group.groupId)
                    mcv.put("member_id", memberId)
                    // CONFLICT_IGNORE makes a row that hits a constraint be skipped instead of
                    // aborting the whole transaction.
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
 * Returns null for no matching row and for a NULL value alike.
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
