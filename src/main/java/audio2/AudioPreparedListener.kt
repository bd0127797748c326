/*
 * Starts playback once the asynchronously prepared MediaPlayer is ready and publishes its
 * duration, playing flag and message id to AudioPlayer. It then replaces any running poll job with
 * one that updates progress every 100 ms until the shared player is gone, stops playing or throws.
 */
package audio2

import android.media.MediaPlayer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AudioPreparedListener(
    val messageId: String
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer) {
        AudioPlayer.durationMsState.value = mp.duration.toLong()
        mp.start()
        AudioPlayer.isPlayingState.value = true
        // Setting the id only here is what lets AudioPlayer.play recognise a second tap as pause
        // or resume.
        AudioPlayer.currentMessageId.value = messageId

        AudioPlayer.playbackJob?.cancel()
        AudioPlayer.playbackJob = null

        // Polls the player to publish progress while it keeps playing
        AudioPlayer.playbackJob = AudioPlayer.scope.launch {
            while (true) {
                try {
                    val player = AudioPlayer.player ?: break
                    if (!player.isPlaying) break
                    val pos = player.currentPosition.toLong()
                    val dur = player.duration.toLong()
                    if (dur > 0) {
                        val progress = pos.toFloat() / dur.toFloat()
                        AudioPlayer.progressState.value = progress
                        AudioPlayer.positionMsState.value = pos
                    }
                    delay(100)
                } catch (_: Exception) {
                    break
                }
            }
        }
        mp.duration
    }
}
