package app.calls

import android.content.Context
import audio2.AudioPlayer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Plays or pauses the voice message [messageId] in the shared player: the message already loaded
 * is paused or resumed, any other one is loaded and started.
 */
fun AudioPlayer.toggle(context: Context, messageId: String, audioUrl: String) {
    play(context, audioUrl, messageId)
}

/** Moves the message loaded in the shared player to [fraction] (0..1) of its length. */
fun AudioPlayer.seekTo(fraction: Float) {
    seek(fraction)
}

/**
 * Loads and starts the voice message [messageId], then moves it to [startFraction] (0..1) of its
 * length. The player starts once prepared, which makes the message the current one; the seek
 * waits for that, and is dropped if the message never gets ready.
 */
fun AudioPlayer.play(context: Context, messageId: String, audioUrl: String, startFraction: Float) {
    play(context, audioUrl, messageId)
    if (startFraction <= 0f) return
    scope.launch {
        val ready = withTimeoutOrNull(PREPARE_TIMEOUT_MS) {
            currentMessageId.first { it == messageId }
        }
        if (ready != null) seek(startFraction)
    }
}

private const val PREPARE_TIMEOUT_MS = 10_000L
