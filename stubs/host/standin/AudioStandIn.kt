// Stand-in for the phone's microphone and speaker, which Robolectric leaves out (its MediaRecorder
// writes nothing, its MediaPlayer plays only the sources a test describes). The microphone records
// what a test holds before it ([AudioStandIn.sound]): the recorder's output file holds those bytes
// once it stops. The speaker plays any sound as lasting [AudioStandIn.lengthMs] (Robolectric's
// MediaPlayer then runs it on the main looper's clock). Installed as a Robolectric shadow of
// MediaRecorder (robolectric.properties, shadows=...) and by [AudioStandIn.install] for the player.
package standin

import android.media.MediaRecorder
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder

object AudioStandIn {
    /** What the microphone hears: the bytes of every recording. */
    @JvmStatic var sound: ByteArray = ByteArray(4000) { (it % 50).toByte() }

    /** How long the speaker plays each sound. */
    @JvmStatic var lengthMs = 2000

    /** The speaker: every data source is a sound of [lengthMs], ready at once. */
    @JvmStatic
    fun install() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(lengthMs, 0) }
    }
}

@Implements(MediaRecorder::class)
class MicrophoneStandIn : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        super.stop()
        outputPath?.let { File(it).writeBytes(AudioStandIn.sound) }
    }
}
