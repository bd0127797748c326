package app.settings

import android.content.ContentValues
import android.util.Log
import androidx.compose.runtime.Composer
import app.cache.GlobalTtlSettings
import app.ralmero.SecureDatabase
import net.zetetic.database.sqlcipher.SQLiteDatabase
import ui.compose.runComposable

/**
 * Réglages de l'application gardés dans la table app_settings (setting_key → value), que
 * TtlManager.initialize crée.
 */
object SettingItemComposable {

    private const val TAG = "SettingItemComposable"

    /**
     * Lit les réglages TTL globaux. Une clé absente, illisible ou une base fermée garde la valeur
     * de départ de TtlManager (désactivé, 1 h, jamais activé).
     */
    @JvmStatic
    fun loadGlobalTtlSettings(): GlobalTtlSettings {
        val defaults = GlobalTtlSettings(3)
        val db = SecureDatabase.getDatabase() ?: return defaults
        return try {
            val enabled = readSetting(db, "ttl_enabled")?.let { it == "1" } ?: defaults.enabled
            val duration = readSetting(db, "ttl_default_duration")?.toLongOrNull() ?: defaults.defaultDurationMs
            val enabledAt = readSetting(db, "ttl_enabled_at")?.toLongOrNull() ?: defaults.enabledAt
            GlobalTtlSettings(enabled, duration, enabledAt)
        } catch (e: Exception) {
            Log.e(TAG, "Lecture des réglages TTL impossible", e)
            defaults
        }
    }

    /**
     * Enregistre (ou remplace) la valeur d'un réglage.
     */
    @JvmStatic
    fun saveSetting(db: SQLiteDatabase, key: String, value: String) {
        val values = ContentValues().apply {
            put("setting_key", key)
            put("value", value)
        }
        db.replace("app_settings", null, values)
    }

    private fun readSetting(db: SQLiteDatabase, key: String): String? =
        db.rawQuery("SELECT value FROM app_settings WHERE setting_key = ?", arrayOf(key)).use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }

    /**
     * The content of the `security` route ([SecuritySettingsRoute]), for the route's decompiled
     * lambda that holds the composer: onBack leaves, onSecurity opens the PIN setup, onLogout logs
     * out, onAbout opens the linked devices (the navigation actions the route builds).
     */
    @JvmStatic
    fun content(
        onBack: () -> Unit,
        onSecurity: () -> Unit,
        onLogout: () -> Unit,
        onAbout: () -> Unit,
        composer: Composer,
        i: Int,
    ) {
        runComposable(composer, i) { SecuritySettingsRoute(onBack, onSecurity, onLogout, onAbout) }
    }
}
