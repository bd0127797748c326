/*
 * Plays one voice message at a time through a single shared MediaPlayer and exposes its state as
 * read-only StateFlows. play either toggles pause and resume for the message already loaded, or
 * tears the old player down and prepares a new one asynchronously. AudioPreparedListener then
 * starts the player, records its duration and message id, and starts a polling job.
 * AudioCompletionListener and stopPlayback end that job. The listeners write the same mutable
 * states, player and playbackJob fields directly.
 */
package audio2

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object AudioPlayer {

    /**
     * Runs on the Main dispatcher, so the polling loops read the player on the main thread;
     * SupervisorJob keeps one failed child from cancelling the scope.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Null when nothing is loaded; set by play and cleared by stopPlayback.
     */
    var player: MediaPlayer? = null

    var playbackJob: Job? = null

    /**
     * Set only in onPrepared and cleared by stopPlayback, so it names a message only once its
     * player is ready.
     */
    val currentMessageId = MutableStateFlow<String?>(null)

    val isPlayingState = MutableStateFlow(false)

    val progressState = MutableStateFlow(0f)

    val positionMsState = MutableStateFlow(0L)

    val durationMsState = MutableStateFlow(0L)

    val isPlayingFlow: StateFlow<Boolean> = isPlayingState.asStateFlow()

    val progressFlow: StateFlow<Float> = progressState.asStateFlow()

    val positionMsFlow: StateFlow<Long> = positionMsState.asStateFlow()

    val durationMsFlow: StateFlow<Long> = durationMsState.asStateFlow()

    val currentMessageIdFlow: StateFlow<String?> = currentMessageId.asStateFlow()

    fun play(context: Context, uri: String, messageId: String) {
        // The toggle path needs both a matching prepared message and a live player; a second tap
        // while a new file is still preparing falls through and restarts it from scratch.
        if (currentMessageId.value == messageId && player != null) {
            if (isPlayingState.value) {
                try {
                    player?.pause()
                    isPlayingState.value = false
                    playbackJob?.cancel()
                    playbackJob = null
                } catch (e: Exception) {
                    Log.e("AudioPlayer", "Erreur pause", e)
                }
            } else {
                try {
                    player?.start()
                    isPlayingState.value = true
                    playbackJob?.cancel()
                    playbackJob = null
                    // After a resume, polling restarts and ends by itself once the player is gone
                    // or has stopped playing.
                    playbackJob = scope.launch {
                        while (isActive) {
                            try {
                                val p = player ?: break
                                if (!p.isPlaying) break
                                val pos = p.currentPosition.toLong()
                                val dur = p.duration.toLong()
                                // A non-positive duration skips the update and avoids dividing by
                                // it; for example, pos 2500 and dur 10000 give progress 0.25.
                                if (dur > 0) {
                                    progressState.value = pos.toFloat() / dur.toFloat()
                                    positionMsState.value = pos
                                }
                                delay(100)
                            } catch (e: Exception) {
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e("AudioPlayer", "Erreur resume", e)
                }
            }
            return
        }

        // The old player is always released before a new one is built, so only one exists at a
        // time.
        stopPlayback()

        try {
            val mediaPlayer = MediaPlayer().also { player = it }.apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                )
                when {
                    uri.startsWith("content://") -> setDataSource(
                        context,
                        Uri.parse(uri)
                    )

                    uri.startsWith("file://") -> setDataSource(
                        uri.removePrefix("file://")
                    )

                    uri.startsWith("/") -> setDataSource(
                        uri
                    )

                    else -> setDataSource(
                        context,
                        Uri.parse(uri)
                    )
                }
                setOnPreparedListener(AudioPreparedListener(messageId))
                setOnCompletionListener(AudioCompletionListener())
                setOnErrorListener(AudioErrorListener(uri, this))
                // Preparation runs in the background; playback starts only when
                // AudioPreparedListener is called.
                prepareAsync()
            }
            // Published before setup, so stopPlayback() releases it if a setup call throws.
            player = mediaPlayer
        } catch (e: Exception) {
            Log.e(
                "AudioPlayer",
                "Erreur play: ${e.message}, uri=$uri",
                e
            )
            // Resets every state and releases any player left partly set up by the failed setup.
            stopPlayback()
        }
    }

    fun seek(fraction: Float) {
        // Without a player, seek does nothing.
        val p = player ?: return
        // The fraction is a share of the duration: 0.5 on an 8000 ms clip seeks to 4000 ms. The
        // flows are updated at once instead of waiting for the next poll.
        val posMs = (p.duration * fraction).toInt()
        p.seekTo(posMs)
        progressState.value = fraction
        positionMsState.value = posMs.toLong()
    }

    fun stopPlayback() {
        playbackJob?.cancel()
        playbackJob = null
        try {
            player?.let {
                // stop is called only while playing; reset and release follow in either case.
                if (it.isPlaying) it.stop()
                it.reset()
                it.release()
            }
        } catch (e: Exception) {
            Log.e("AudioPlayer", "Erreur stop", e)
        }
        // The state is cleared even if releasing threw, leaving everything idle and ready for the
        // next play.
        player = null
        isPlayingState.value = false
        progressState.value = 0f
        positionMsState.value = 0L
        durationMsState.value = 0L
        currentMessageId.value = null
    }
}
