package database

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Delete-for-everyone orders (the raw MESSAGE_DELETE signals) that arrived while the database was
 * closed, so they could be neither applied nor acknowledged. They are kept beside the pending ACKs
 * (pending_acks_prefs, which the data wipe clears), as one JSON list.
 */
object PendingDeleteStore {

    private const val PREFS = "pending_acks_prefs"
    private const val KEY = "pending_deletes_list"
    private val gson = Gson()
    private val lock = Any()

    /** Returns the kept orders, oldest first, and empties the store. */
    fun drain(context: Context): List<Map<String, Any?>> {
        synchronized(lock) {
            return try {
                val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                val type = object : TypeToken<List<Map<String, Any?>>>() {}.type
                val stored: List<Map<String, Any?>> =
                    gson.fromJson<List<Map<String, Any?>>>(prefs.getString(KEY, "[]") ?: "[]", type) ?: emptyList()
                prefs.edit().remove(KEY).apply()
                stored
            } catch (e: Exception) {
                Log.e("PendingDeleteStore", "Erreur lecture MESSAGE_DELETE en tampon", e)
                emptyList()
            }
        }
    }

    /** Adds [signal] to the stored list; an order already kept for the same messageId is replaced. */
    fun save(context: Context, signal: Map<String, Any?>) {
        synchronized(lock) {
            try {
                val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                val type = object : TypeToken<List<Map<String, Any?>>>() {}.type
                val stored: List<Map<String, Any?>> =
                    gson.fromJson<List<Map<String, Any?>>>(prefs.getString(KEY, "[]") ?: "[]", type) ?: emptyList()
                val messageId = signal["messageId"]
                val updated = stored.filter { messageId == null || it["messageId"] != messageId } + signal
                prefs.edit().putString(KEY, gson.toJson(updated)).apply()
            } catch (e: Exception) {
                Log.e("PendingDeleteStore", "Erreur mise en tampon MESSAGE_DELETE", e)
            }
        }
    }
}
