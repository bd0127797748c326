/*
 * Runs one of several suspending timed jobs against a target chosen by kind, casting the target to
 * the type that branch needs. Most branches suspend first and then act: failing a pending awaiter,
 * stopping a call that is still ringing unanswered, closing an RTC room's socket, or counting a
 * timer down. Kinds 0 and 1 do not delay; they pass timeoutMillis to a delegate or use it as an
 * animation value.
 */
package app.tasks2

import android.util.Log
import animation.ActionEvent
import app.call6.CallServiceStopper
import com.cyvofen.govchat.core.services.CallService
import input.ChatMessageComposablesAlt
import input.EventTimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import logging.LogLevel
import logging.LogLevels
import logs.Logger2
import presets.AnimationDefaults
import app.webrtc4.RtcRoom
import timers.ElapsedTimer
import values.PackedValue

public class TimedTask(public val target: Any, public val timeoutMillis: Long, public val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (this.kind) {
            0 -> (this.target as DownloadEvent).delegate.handle(this.timeoutMillis)
            1 -> {
                val event = this.target as ActionEvent
                event.animateTo(PackedValue(this.timeoutMillis), AnimationDefaults.config)
            }
            2 -> {
                val handler = this.target as ChatMessageComposablesAlt
                // Waits all but the last 8 ms first, then the rest, before failing the pending awaiter.
                delay(this.timeoutMillis - 8L)
                delay(8L)
                val awaiter = handler.awaiter
                // The awaiter is read only after both delays. If none is pending, nothing happens.
                awaiter?.resumeWith(Result.failure(EventTimeoutException(this.timeoutMillis)))
            }
            3 -> {
                val callService = this.target as CallService
                delay(this.timeoutMillis)
                // State is re-checked after the delay, so a call answered during the wait is left
                // alone.
                if (callService.isRinging && !callService.isAnswered) {
                    val group = callService.isGroupCall
                    // Falls back to fallbackTarget when targetId is null.
                    val ringTarget = callService.targetId ?: callService.fallbackTarget
                    Log.w("CallService", "Ringing timeout (" + this.timeoutMillis + "ms) atteint — arrêt de la sonnerie (group=" + group + ", target=" + ringTarget + ")")
                    // The stop runs on the main dispatcher, and this coroutine suspends until it
                    // finishes.
                    withContext(Dispatchers.Main, CallServiceStopper(callService, 6))
                }
            }
            4 -> {
                val timer = this.target as ElapsedTimer
                while (true) {
                    // Here timeoutMillis is an absolute epoch deadline, not a duration. Example: a
                    // deadline 90 s away gives 90000, so the loop waits 30 s.
                    timer.remainingMillis = this.timeoutMillis - System.currentTimeMillis()
                    if (timer.remainingMillis > 0L) {
                        val remaining = timer.remainingMillis
                        // Ticks every second under a minute, every 30 s under an hour, else every minute.
                        val tickIntervalMillis = if (remaining < 60000L) {
                            1000L
                        } else {
                            if (timer.remainingMillis < 3600000L) 30000L else 60000L
                        }
                        delay(tickIntervalMillis)
                        continue
                    }
                    // The loop exits once remaining is zero or negative, and that value is left on
                    // the timer.
                    break
                }
            }
            else -> {
                val rtcRoom = this.target as RtcRoom
                // Uses the room's own ping timeout, so this branch ignores timeoutMillis.
                delay(rtcRoom.pingTimeoutMillis)
                if (LogLevel.DEBUG >= LogLevels.minLevel && Logger2.sinkCount() > 0) {
                    Logger2.logDebug()
                }
                val socket = rtcRoom.webSocket
                // Closes only if the room still holds a socket.
                socket?.close(3000, "Ping timeout")
            }
        }
    }
}
