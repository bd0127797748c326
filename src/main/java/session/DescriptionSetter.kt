package session

import io.livekit.android.room.a_2
import kotlinx.coroutines.CoroutineScope
import livekit.org.webrtc.SessionDescription
import logging.Logger2
import producer.ProducerHandle
import timing.runPeriodic
import util.ErrorResult
import util.LogLevel
import util.LogLevels
import util.SuccessResult

/**
 * Block run on a [ProducerHandle]: hands a [ProducerCallback] to [runPeriodic]
 * together with the given period, a step of 100 and the state's ticker.
 */
internal fun SessionController.producerBlock(period: Int): suspend ProducerHandle.() -> Unit = {
    runPeriodic(ProducerCallback(this, this@producerBlock, 0), period, 100, state.value.ticker)
}

/**
 * Sends [description] through the engine's transport. A missing transport counts
 * as an error result; error results are logged when error logging is enabled.
 */
internal fun a_2.descriptionBlock(id: Int, description: SessionDescription): suspend CoroutineScope.() -> Unit = {
    val result = s?.sendDescription(description, id) ?: ErrorResult("null")
    when (result) {
        is SuccessResult -> Unit
        is ErrorResult -> {
            // Both checks must pass before the message is read, so no logging work happens when
            // the error level is filtered out or Logger2 has no trees.
            if (LogLevel.ERROR >= LogLevels.level && Logger2.treeCount() > 0) {
                // A non-String message throws ClassCastException here; the "null" result from a
                // missing transport is a String and passes.
                val message = result.message as String
                Logger2.error()
            }
        }
    }
}
