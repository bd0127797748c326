/*
 * Process-wide stopwatch for a call's steps. startCall stamps the start and clears events,
 * markStep logs the gap since the previous step and since the start, and reset returns to idle,
 * where markStep does nothing. The three methods synchronize on the object.
 */
package app.call3

import android.util.Log

object CallLatencyTimer {
    @Volatile var currentCall: CallDirection? = null; private set
    @Volatile var startTimeMs: Long = 0L
    @Volatile var lastEventMs: Long = 0L; private set
    val events = mutableListOf<Pair<String, Long>>()

    @Synchronized
    fun startCall(call: CallDirection) {
        currentCall = call
        startTimeMs = System.currentTimeMillis()
        lastEventMs = startTimeMs
        events.clear()
        Log.i("CallLatency", "── appel ${call.name.lowercase()} : chronomètre démarré ──")
    }

    @Synchronized
    fun markStep(step: String) {
        // A zero start means idle. With a start at 1000 and steps at 1250 and 1400, the log shows
        // +250 (total 250), then +150 (total 400).
        if (startTimeMs == 0L) return
        val now = System.currentTimeMillis()
        val total = now - startTimeMs
        val delta = now - lastEventMs
        lastEventMs = now
        events.add(step to total)
        Log.i("CallLatency", "  $step : +${delta} ms (total ${total} ms)")
    }

    /** Stops the stopwatch when the call is over: later steps are ignored until the next startCall. */
    @Synchronized
    fun reset() {
        currentCall = null
        startTimeMs = 0L
        lastEventMs = 0L
        events.clear()
    }
}
