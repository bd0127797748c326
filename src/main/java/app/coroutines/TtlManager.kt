/*
 * Keeps the global TTL setting and per-conversation overrides in memory, mirrored in the
 * app_settings and conversation_ttl tables of the secure database. initialize creates the tables,
 * loads the global settings, refills overrides from conversation_ttl and restarts ttlCleanupLoop
 * on scope. getEffectiveTtl relies on that loaded state and resolves each conversation's TTL from
 * its override and the global setting. The setters write the database first, then update the
 * in-memory state and signal the change, so memory still changes when no database is available.
 * purgeExpiredCalls applies the global duration to call_history rows.
 */
package app.coroutines

import android.content.ContentValues
import android.util.Log
import app.cache.ConversationTtlSettings
import app.cache.GlobalTtlSettings
import app.ralmero.SecureDatabase
import app.settings.SettingItemComposable
import com.cyvofen.govchat.data.remote.api.RestClient
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Gére les paramètres TTL globaux et par conversation.
 * Utilise des SharedFlows pour réagir aux changements sans blocage.
 */
object TtlManager {

    private const val TAG = "TtlManager"
    /**
     * Runs on the IO dispatcher under a SupervisorJob, so one failing child coroutine does not
     * cancel the others or the scope.
     */
    @JvmField
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // === RÉGLAGES GLOBAUX ===
    private val _globalTtlState = MutableStateFlow(GlobalTtlSettings(3))
    /**
     * Collectors get the current value on subscribing, then each later assignment to
     * _globalTtlState.
     */
    val globalTtlState: StateFlow<GlobalTtlSettings> = _globalTtlState.asStateFlow()

    // === FLOW DES CHANGEMENTS TTL ===
    internal val _conversationChanges = MutableSharedFlow<List<String>>(
        replay = 0,
        extraBufferCapacity = 100
    )
    /**
     * With no replay, a collector sees only lists emitted after it subscribes; up to 100 can be
     * buffered for slow collectors before emitters suspend or tryEmit returns false.
     */
    val conversationChangesFlow: SharedFlow<List<String>> = _conversationChanges.asSharedFlow()

    /**
     * Replaced by each initialize call, which cancels the previous job first so only one cleanup
     * loop runs.
     */
    var cleanupJob: Job? = null

    // === CACHE LOCAL ===
    val overrides = ConcurrentHashMap<String, ConversationTtlSettings>()

    // === FLOW SIGNALANT LES CONVERSATIONS MODIFIÉES ===
    private val _changeSignals = MutableSharedFlow<String>(
        replay = 0,
        extraBufferCapacity = 10
    )
    /**
     * Buffer of 10: when subscribers lag that far, tryEmit in setConversationTtl returns false and
     * drops the id; with no subscribers the id is simply not kept.
     */
    val changeSignalsFlow: SharedFlow<String> = _changeSignals.asSharedFlow()
    /** The same signal for code that emits a changed conversation's id itself. */
    val changeSignals: MutableSharedFlow<String> get() = _changeSignals

    /**
     * Supprime les fichiers sur le serveur ; les échecs sont ignorés.
     */
    suspend fun deleteFiles(fileUrls: ArrayList<String>) {
        // URLs are deleted one after another in the caller's coroutine, and a failure on one does
        // not stop the rest.
        fileUrls.forEach { url ->
            try {
                RestClient.api.deleteFile(url)
            } catch (e: Exception) { }
        }
    }

    /**
     * Purge les appels plus anciens que la durée TTL globale.
     */
    fun purgeExpiredCalls(db: net.zetetic.database.sqlcipher.SQLiteDatabase, now: Long) {
        // Returns at once when the global TTL is disabled, so no call is deleted.
        val global = _globalTtlState.value
        if (!global.enabled) return

        // Example: now 1,000,000 and defaultDurationMs 600,000 give cutoff 400,000, so rows with
        // timestamp below 400,000 are deleted.
        val cutoff = now - global.defaultDurationMs

        try {
            val deleted = db.delete(
                "call_history",
                "timestamp < ?",
                arrayOf(cutoff.toString())
            )
            if (deleted > 0) {
                Log.i(TAG, "Nettoyage TTL appels: $deleted appels supprimés")
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so the caller carries on whether or not rows were
            // removed.
            Log.e(TAG, "Erreur nettoyage TTL appels", e)
        }
    }

    /**
     * An override with enabled true uses its duration, or the global default if it has none, even
     * when the global TTL is off. enabled false gives null. A missing override or enabled null
     * follows the global switch but keeps the override's duration: global on with 86,400,000 and
     * an override of null with 3,600,000 gives 3,600,000.
     */
    @JvmStatic
    fun getEffectiveTtl(conversationId: String): Long? {
        val override = overrides[conversationId]
        val global = _globalTtlState.value
        return when {
            override?.enabled == true -> override.durationMs ?: global.defaultDurationMs
            override?.enabled == false -> null
            global.enabled -> override?.durationMs ?: global.defaultDurationMs
            else -> null
        }
    }

    /**
     * Initialise le système TTL.
     */
    fun initialize() {
        // Both tables are created before anything reads them; the -1 defaults are how an unset
        // enabled or duration is stored.
        SecureDatabase.getDatabase()?.let { db ->
            db.execSQL("CREATE TABLE IF NOT EXISTS app_settings (setting_key TEXT PRIMARY KEY, value TEXT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS conversation_ttl (conversation_id TEXT PRIMARY KEY, enabled INTEGER DEFAULT -1, duration_ms INTEGER DEFAULT -1, updated_at INTEGER NOT NULL)")
        }

        // ① Charger les réglages globaux
        _globalTtlState.value = SettingItemComposable.loadGlobalTtlSettings()

        // ② Charger les overrides par conversation
        overrides.clear()
        // The map is cleared first, so rows deleted from the table do not survive a re-initialize;
        // without a database it stays empty.
        SecureDatabase.getDatabase()?.let { db ->
            try {
                db.query("conversation_ttl", null, null, null, null, null, null).use { cursor ->
                    while (cursor.moveToNext()) {
                        // Stored -1 decodes to null (inherit the global setting), 1 to true and
                        // any other value to false; duration -1 decodes to null.
                        val enabledVal  = cursor.getInt(cursor.getColumnIndexOrThrow("enabled"))
                        val durationVal = cursor.getLong(cursor.getColumnIndexOrThrow("duration_ms"))
                        val settings = ConversationTtlSettings(
                            conversationId = cursor.getString(cursor.getColumnIndexOrThrow("conversation_id")),
                            enabled        = when (enabledVal) { -1 -> null; 1 -> true; else -> false },
                            durationMs     = if (durationVal == -1L) null else durationVal,
                            updatedAt      = cursor.getLong(cursor.getColumnIndexOrThrow("updated_at"))
                        )
                        overrides[settings.conversationId] = settings
                    }
                }
            } catch (e: Exception) {
                // Lecture interrompue : les overrides déjà chargés sont conservés
            }
        }

        // ③ Relancer le job de nettoyage
        cleanupJob?.cancel()
        // Cancelling before relaunching keeps repeated initialize calls from running two cleanup
        // loops.
        cleanupJob = scope.launch(block = ttlCleanupLoop)

        val global = _globalTtlState.value
        Log.i(TAG, "TtlManager initialisé - Global: enabled=${global.enabled}")
    }

    /**
     * Modifie le réglage TTL d'une conversation spécifique.
     * enabled = null → héritage global | true → activé | false → exclusion.
     */
    fun setConversationTtl(conversationId: String, enabled: Boolean?, durationMs: Long?) {
        // The same timestamp goes into the row and into the in-memory settings, so both agree on
        // updated_at.
        val now = System.currentTimeMillis()
        val settings = ConversationTtlSettings(conversationId, enabled, durationMs, now)

        SecureDatabase.getDatabase()?.let { db ->
            val values = ContentValues().apply {
                put("conversation_id", conversationId)
                // This encoding is the inverse of the decoding in initialize, so a reload gives
                // back the same override.
                put("enabled", when (enabled) { true -> 1; false -> 0; null -> -1 })
                put("duration_ms", durationMs ?: -1L)
                put("updated_at", now)
            }
            // replace inserts the row or overwrites the existing one with the same conversation_id
            // primary key.
            db.replace("conversation_ttl", null, values)
        }

        // The map is updated even when no database is available, so getEffectiveTtl changes for
        // this process without the change being persisted.
        overrides[conversationId] = settings
        _changeSignals.tryEmit(conversationId)

        scope.launch {}
    }

    /**
     * Stores [setting] as the conversation's row, encoded as setConversationTtl writes it (enabled
     * -1/0/1, duration_ms or -1). The in-memory overrides are left as they are.
     */
    suspend fun saveSetting(setting: ConversationTtlSettings) {
        // A later initialize reloads this row into overrides.
        SecureDatabase.getDatabase()?.let { db ->
            val values = ContentValues().apply {
                put("conversation_id", setting.conversationId)
                put("enabled", when (setting.enabled) { true -> 1; false -> 0; null -> -1 })
                put("duration_ms", setting.durationMs ?: -1L)
                put("updated_at", setting.updatedAt)
            }
            db.replace("conversation_ttl", null, values)
        }
    }

    /**
     * Active ou désactive le TTL global et met à jour la durée.
     */
    @JvmStatic
    fun setGlobalTtl(durationMs: Long, enabled: Boolean) {
        val currentGlobal = _globalTtlState.value
        // Disabling stores 0; enabling from disabled stamps now; staying enabled keeps the earlier
        // timestamp, so changing only the duration does not reset enabledAt.
        val enabledAt = when {
            enabled.not()                          -> 0L
            enabled && !currentGlobal.enabled      -> System.currentTimeMillis()
            else                                   -> currentGlobal.enabledAt
        }
        val newSettings = GlobalTtlSettings(enabled, durationMs, enabledAt)

        // All three values are stored as strings; when there is no database they are skipped but
        // the in-memory state below still changes.
        SecureDatabase.getDatabase()?.let { db ->
            SettingItemComposable.saveSetting(db, "ttl_enabled", if (enabled) "1" else "0")
            SettingItemComposable.saveSetting(db, "ttl_default_duration", durationMs.toString())
            SettingItemComposable.saveSetting(db, "ttl_enabled_at", enabledAt.toString())
        }

        // Assigned after persisting; globalTtlState collectors then receive newSettings.
        _globalTtlState.value = newSettings

        scope.launch {}
    }
}
