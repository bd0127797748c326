// Stand-in for LiveKit's io.livekit.android.util.LKLog and LoggingLevel (io.livekit:livekit-android),
// which log through Timber. The stand-in writes to android.util.Log when the level allows it.
package io.livekit.android.util

import android.util.Log

enum class LoggingLevel { VERBOSE, INFO, DEBUG, WARN, ERROR, WTF, OFF }

object LKLog {
    var loggingLevel: LoggingLevel = LoggingLevel.OFF

    fun w(t: Throwable? = null, message: () -> String) {
        if (LoggingLevel.WARN >= loggingLevel) Log.w("LiveKit", message(), t)
    }
}
