package notifications

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import java.security.MessageDigest

/**
 * Déduplication globale des push d'appel entrant («hard de-dup»).
 *
 * Ce helper garantit qu'une même push (identifiée par le hash de son
 * `pushId` serveur) ne déclenche le UI d'appel entrant qu'UNE seule fois,
 * même si la livraison est dupliquée.
 *
 * Stockage : SharedPreferences avec TTL de 15 min
 * et un cap d'entrées pour ne pas grossir indéfiniment.
 */
object CallPushDeduper {

    private const val PREFS = "call_push_dedupe"
    private const val TTL_MS = 15 * 60 * 1000L
    private const val MAX_ENTRIES = 64

    /**
     * Enregistre la push et indique s'il faut traiter l'appel.
     * @return true si la sonnerie doit être affichée, false si déjà traitée ou périmée.
     */
    @Synchronized
    fun shouldRing(context: Context, ageMs: Long, pushId: String?): Boolean {
        // Une push d'appel émise il y a plus de 2 min ne fait plus sonner.
        if (ageMs > 0L) {
            // ageMs is treated as the send time in epoch ms. For example, if it was sent 150 000
            // ms ago, elapsed is 150 s, above 120 s, so the push is dropped. A value of 0 or less
            // skips this check.
            val elapsed = System.currentTimeMillis() - ageMs
            if (elapsed > 120_000L) {
                Log.w("CallPushDeduper", "Sonnerie périmée ignorée (émise il y a ${elapsed / 1000}s)")
                return false
            }
        }
        // A push with no id cannot be deduplicated, so it always rings.
        if (pushId.isNullOrBlank()) return true

        val key = hashPushId(pushId)
        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        // The check and the store run under the object lock, so two concurrent deliveries in this
        // process cannot both ring.
        if (prefs.contains(key)) {
            Log.w("CallPushDeduper", "Push d'appel dédupliquée (relivraison): ${pushId.take(8)}")
            return false
        }
        store(prefs, key)
        return true
    }

    /** Enregistre une push comme déjà traitée pour empêcher son affichage futur. */
    @Synchronized
    fun markHandled(context: Context, pushId: String?) {
        if (pushId.isNullOrBlank()) return
        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        store(prefs, hashPushId(pushId))
    }

    fun hashPushId(pushId: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(pushId.toByteArray(Charsets.UTF_8))
        // The key is the first 12 digest bytes, giving 24 hex characters.
        return digest.take(12).joinToString("") { "%02x".format(it) }
    }

    fun store(prefs: SharedPreferences, key: String) {
        val now = System.currentTimeMillis()
        val editor = prefs.edit()
        val all = prefs.all
        // Entries older than the TTL, or holding non-Long values, are counted as stale.
        val fresh = all.filterValues { (it as? Long)?.let { ts -> now - ts <= TTL_MS } ?: false }
        for (k in all.keys - fresh.keys) editor.remove(k)
        // Removes the oldest entries so that at most 64 remain after the new key is added. For
        // example, 64 fresh entries means 1 is evicted.
        if (fresh.size >= MAX_ENTRIES) {
            val excess = fresh.entries.sortedBy { (it.value as? Long) ?: 0L }
                .take(fresh.size - MAX_ENTRIES + 1)
            for (e in excess) editor.remove(e.key)
        }
        // apply() writes to disk asynchronously, but later reads in the same process see the entry
        // at once.
        editor.putLong(key, now).apply()
    }
}
