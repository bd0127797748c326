package app.callsupport

import android.content.Context
import concurrency.SimpleThreadFactory
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import relay.RelaySignals

/**
 * Per-day event log kept in the "sante" SharedPreferences. Keys have the form
 * day|event, where day is the current UTC date.
 */
object DailyLog {
  @Volatile
  @JvmField
  var appContext: Context? = null

  @JvmField
  val executor: ExecutorService = Executors.newSingleThreadExecutor(SimpleThreadFactory(1))

  fun logEvent(nom: String) {
    // Events logged before appContext is set are dropped.
    val ctx = appContext ?: return
    val key = buildKey(today(), nom)
    // The key's day is fixed at call time. The single-thread executor keeps records in call order.
    executor.execute { RelaySignals.record(ctx, key) }
  }

  /** Removes every entry whose day is before [cutoffDay]. */
  fun pruneBefore(context: Context, cutoffDay: String) {
    val prefs = context.getSharedPreferences("sante", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    for (key in prefs.all.keys) {
      val split = splitKey(key) ?: continue
      // ISO dates (yyyy-MM-dd) sort as plain strings, so this holds only if cutoffDay uses the
      // same form.
      if (split.first < cutoffDay) {
        editor.remove(key)
      }
    }
    editor.apply()
  }

  @JvmStatic
  fun buildKey(day: String, nom: String): String = "$day|$nom"

  fun splitKey(raw: String): Pair<String, String>? {
    val idx = raw.indexOf('|')
    // Keys without '|', or with an empty day or event, return null and are never pruned.
    if (idx <= 0 || idx == raw.length - 1) return null
    return raw.substring(0, idx) to raw.substring(idx + 1)
  }

  @JvmStatic
  fun today(): String = LocalDate.now(ZoneOffset.UTC).toString()
}
