/*
 * Reads and writes the local directory table of users, which holds each user's display name,
 * optional local alias, online flag and contact flag. Reads return empty results or null when the
 * database is unavailable, and names judged to be placeholders are filtered out so that callers
 * can fall back to something else. Writes send a bare signal on a shared flow with one extra
 * buffer slot. tryEmit drops a signal when that slot is full instead of suspending. setDisplayName
 * relies on getContactName to decide whether a stored name may be replaced.
 */
package app.ralmero

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.cyvofen.govchat.core.model.ContactUI
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object DirectoryDao {

    /**
     * The value carries no data, so with one buffer slot a burst of changes can collapse into a
     * single pending signal.
     */
    private val _contactsChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val contactsChangedFlow = _contactsChanged.asSharedFlow()
    // Signal émis par les mises à jour reçues hors de ce DAO (suppression distante d'un contact)
    val contactsChanged: MutableSharedFlow<Unit> get() = _contactsChanged

    /**
     * Returns every directory row, whether or not it is a contact, as user id and raw display name
     * ordered by display name, with no placeholder filtering.
     */
    fun getDirectoryEntries(): List<Pair<String, String>> {
        val db = SecureDatabase.getDatabase() ?: return emptyList()
        val list = mutableListOf<Pair<String, String>>()
        db.query("directory", arrayOf("user_id", "display_name"), null, null, null, null, "display_name ASC").use { cursor: Cursor ->
            while (cursor.moveToNext()) {
                list.add(Pair(cursor.getString(0), cursor.getString(1)))
            }
        }
        return list
    }

    fun getContacts(): List<ContactUI> {
        val db = SecureDatabase.getDatabase() ?: return emptyList()
        val list = mutableListOf<ContactUI>()
        
        // Sorting uses the alias when it is non-empty and the display name otherwise, which
        // matches the name shown, so aliased contacts sort under their alias.
        val cursor = db.query(
            "directory", 
            arrayOf("user_id", "display_name", "is_online", "local_alias"), 
            "is_contact = 1", 
            null, null, null, 
            "COALESCE(NULLIF(local_alias, ''), display_name) ASC"
        )

        cursor.use { c: Cursor ->
            while (c.moveToNext()) {
                val uid = c.getString(0)
                val displayName = c.getString(1)
                // A blank alias counts as no alias, so the placeholder filter applies to that row.
                val alias = c.getString(3).takeIf { !it.isNullOrBlank() }
                
                // Si l'utilisateur a défini un alias local, on l'affiche toujours, 
                // sinon on applique le filtre de nom invalide.
                if (alias == null && isPlaceholderName(displayName, uid!!)) continue
                
                val finalName = alias ?: displayName
                val isOnline = c.getInt(2) == 1
                list.add(ContactUI(id = uid, name = finalName, isOnline = isOnline))
            }
        }
        return list
    }

    /**
     * Updates the flag on an existing row, or inserts a bare row with only the id and flag when
     * none matched. CONFLICT_IGNORE leaves untouched a row that was inserted in the meantime.
     */
    fun setContact(userId: String, isContact: Boolean) {
        if (userId.isBlank()) return
        val db = SecureDatabase.getDatabase() ?: return
        val values = ContentValues()
        values.put("is_contact", if (isContact) 1 else 0)
        val updated = db.update("directory", values, "user_id=?", arrayOf(userId))
        if (updated == 0) {
            val insertValues = ContentValues().apply {
                put("user_id", userId)
                put("is_contact", if (isContact) 1 else 0)
            }
            db.insertWithOnConflict("directory", null, insertValues, SQLiteDatabase.CONFLICT_IGNORE)
        }
        // A signal is sent when a row was updated, or when marking a contact even if the insert
        // was ignored. Unmarking an unknown user sends nothing.
        if (updated > 0 || isContact) _contactsChanged.tryEmit(Unit)
    }

    /**
     * Prefers a non-blank local alias, then a non-placeholder display name. A missing row, or a
     * row with only placeholder names, gives null.
     */
    fun getContactName(userId: String): String? {
        val db = SecureDatabase.getDatabase() ?: return null
        val cursor = db.query("directory", arrayOf("local_alias", "display_name"), "user_id=?", arrayOf(userId), null, null, null)
        cursor.use { c: Cursor ->
            if (c.moveToFirst()) {
                val alias = c.getString(0)
                if (alias != null && !alias.isBlank()) return alias
                val displayName = c.getString(1)
                if (!isPlaceholderName(displayName, userId)) return displayName
            }
        }
        return null
    }

    /**
     * Like getContactName, but it ignores the local alias and returns only a real display name.
     */
    fun getDisplayName(userId: String): String? {
        val db = SecureDatabase.getDatabase() ?: return null
        val cursor = db.query("directory", arrayOf("display_name"), "user_id=?", arrayOf(userId), null, null, null)
        cursor.use { c: Cursor ->
            if (c.moveToFirst()) {
                val displayName = c.getString(0)
                if (!isPlaceholderName(displayName, userId)) return displayName
            }
        }
        return null
    }

    /**
     * Placeholder names are never stored. A new user gets a row with this name. An existing user
     * is renamed only when getContactName finds neither an alias nor a real display name, so a
     * known name is never replaced by a later one.
     */
    fun setDisplayName(userId: String, newName: String) {
        if (isPlaceholderName(newName, userId)) return
        val db = SecureDatabase.getDatabase() ?: return
        
        val cursor = db.query("directory", arrayOf("user_id"), "user_id=?", arrayOf(userId), null, null, null)
        val exists = cursor.use { it.moveToFirst() }

        if (!exists) {
            val values = ContentValues().apply {
                put("user_id", userId)
                put("display_name", newName)
            }
            db.insertWithOnConflict("directory", null, values, SQLiteDatabase.CONFLICT_IGNORE)
            _contactsChanged.tryEmit(Unit)
        } else {
            val current = getContactName(userId)
            if (current == null) {
                val values = ContentValues().apply { put("display_name", newName) }
                if (db.update("directory", values, "user_id=?", arrayOf(userId)) > 0) {
                    _contactsChanged.tryEmit(Unit)
                }
            }
        }
    }

    /** 
     * Identifie les noms qui ne sont pas de vrais noms d'utilisateurs 
     * mais des placeholders générés par le système ou des UUID 
     */
    fun isPlaceholderName(name: String?, userId: String?): Boolean {
        // Null, blank, or equal to the user's own id all count as placeholders.
        if (name.isNullOrBlank()) return true
        if (name == userId) return true
        
        // Détection stricte de l'UUID au format standard (8-4-4-4-12)
        // On vérifie si la chaîne contient des tirets et a une structure UUID
        if (name.length == 36 && name.count { it == '-' } == 4) {
            // The length and dash check above keeps most names away from the regex. Only the exact
            // 8-4-4-4-12 hexadecimal shape matches.
            val uuidRegex = "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}".toRegex()
            if (uuidRegex.matches(name)) return true
        }

        // Only these two casings are checked as prefixes, so "Agent 12" and "agent 12" are
        // rejected.
        val systemPatterns = listOf("Agent ", "agent ")
        if (systemPatterns.any { name.startsWith(it) }) return true

        val blacklisted = listOf(
            "Agent", "Inconnu", "Unknown", "Utilisateur", "User", 
            "Groupe", "Group", "Chargement...", "Loading...", "..."
        )
        // This is a whole-name match that ignores case, so "unknown" is rejected but "Unknown
        // user" is not.
        return blacklisted.any { it.equals(name, ignoreCase = true) }
    }
}
