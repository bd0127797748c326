package relay

import android.content.Context

object RelaySignals {
  /** Adds one to the Long counter stored at [key] in the "sante" SharedPreferences. */
  @JvmStatic
  fun record(context: Context, key: String) {
    val prefs = context.getSharedPreferences("sante", Context.MODE_PRIVATE)
    // A missing key reads as 0, so the first record stores 1.
    prefs.edit().putLong(key, prefs.getLong(key, 0L) + 1L).commit()
  }
}
