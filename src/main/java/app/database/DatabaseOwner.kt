package app.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase as AndroidSQLiteDatabase
import app.ralmero.SecureDatabase

/**
 * Propriétaire de la base chiffrée : l'identifiant du compte qui l'a ouverte la première fois,
 * stocké dans la ligne meta_key = 'owner_uuid' de db_metadata.
 */
object DatabaseOwner {

    /** L'identifiant enregistré, ou null si la base est fermée ou sans propriétaire. */
    fun getOwner(): String? {
        val db = SecureDatabase.getDatabase() ?: return null
        return db.query(
            "db_metadata", arrayOf("meta_value"), "meta_key = ?",
            arrayOf("owner_uuid"), null, null, null
        ).use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
    }

    /** Enregistre [uuid] comme propriétaire (remplace une ligne existante). */
    fun setOwner(uuid: String) {
        val db = SecureDatabase.getDatabase() ?: return
        val values = ContentValues()
        values.put("meta_key", "owner_uuid")
        values.put("meta_value", uuid)
        db.insertWithOnConflict("db_metadata", null, values, AndroidSQLiteDatabase.CONFLICT_REPLACE)
    }
}
