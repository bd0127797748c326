package app.logging

import android.util.Log

/**
 * Error lines built from a fixed text and a detail (often an exception's message) under a tag:
 * the same line as app.callbacks.ValueUtils.logError writes.
 */
object LogUtils {

    /** Logs "[prefix][detail]" as an error under [tag]. */
    @JvmStatic
    fun logError(prefix: String, detail: String?, tag: String) {
        Log.e(tag, prefix + detail)
    }

    /** Same line as [logError]; the callers use it for actions that failed and were skipped. */
    @JvmStatic
    fun logMessage(prefix: String, detail: String?, tag: String) = logError(prefix, detail, tag)
}
