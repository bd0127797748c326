/*
 * Marks playback finished in AudioPlayer's shared state: not playing, progress full, and the
 * polling job stopped.
 */
package audio2

import android.media.MediaPlayer

class AudioCompletionListener : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer) {
        AudioPlayer.isPlayingState.value = false
        AudioPlayer.progressState.value = 1f

        AudioPlayer.playbackJob?.cancel()
        AudioPlayer.playbackJob = null
    }
}
