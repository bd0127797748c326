package audio2

import android.media.MediaPlayer
import android.util.Log

/** Error of the player that [AudioPlayer.play] set up for [uri]: logged, then playback stops. */
class AudioErrorListener(
    val uri: String,
    val mediaPlayer: MediaPlayer
) : MediaPlayer.OnErrorListener {

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.e("AudioPlayer", "Erreur lecture what=$what extra=$extra, uri=$uri")
        // A player that never became the shared one is released here; the shared one by stopPlayback.
        if (AudioPlayer.player !== mediaPlayer) mediaPlayer.release()
        AudioPlayer.stopPlayback()
        return true
    }
}
