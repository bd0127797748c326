package app.session

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Process
import app.messaging3.WebSocketManager
import app.security3.EncryptedPrefs
import app.security3.SessionManager
import app.ralmero.SecureDatabase
import com.cyvofen.govchat.core.services.CallService

/**
 * Local data deletion.
 *
 * Stopping the call service, clearing the plain preferences, deleting
 * caches and files and cancelling notifications are best-effort: a
 * failure there does not abort the wipe. The database is closed before
 * it is deleted.
 */
internal object AppDataWiper {

    /**
     * Deletes local app data and kills the process.
     *
     * @param thread a thread joined for up to 3 seconds before the process is
     * killed. Null skips the join.
     */
    fun wipeAppData(context: Context, thread: Thread?) {
        WebSocketManager.logout()
        runCatching { context.stopService(Intent(context, CallService::class.java)) }
        SessionManager.logout()
        SecureDatabase.closeDatabase()

        // Not wrapped in runCatching: an exception here or from the stores below stops the wipe
        // before the process is killed.
        context.deleteDatabase("ng_secure.db")

        EncryptedPrefs.deleteStore(context, "gov_security")
        EncryptedPrefs.deleteStore(context, "gov_panic")
        EncryptedPrefs.deleteStore(context, "gov_account")

        for (name in listOf("contact_defaults_prefs", "privacy_prefs", "pending_acks_prefs", "verification_prefs")) {
            runCatching {
                context.getSharedPreferences(name, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .commit()
            }
        }

        runCatching { context.cacheDir.deleteRecursively() }
        runCatching {
            // listFiles returns null on error, which skips the loop. filesDir itself is kept and
            // only its entries are deleted.
            context.filesDir.listFiles()?.forEach { it.deleteRecursively() }
        }

        runCatching {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        }

        // join returns after 3 seconds even if the thread is still running.
        thread?.join(3000L)
        Process.killProcess(Process.myPid())
        // Reached only if killProcess has not already ended the process.
        System.exit(0)
    }
}
