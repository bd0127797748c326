/*
 * Exposes playback and pause state as two flows and launches one SuspendTask on a scope built from
 * the given dispatcher when the object is created.
 */
package app.audio

import android.content.Context
import android.media.AudioTrack
import app.coroutines.SuspendTask
import concurrency.DispatcherScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class AudioPlayerSession(private val context: Context, dispatcher: CoroutineDispatcher) :
    AudioPlayback {
    private val scope = DispatcherScope(dispatcher)
    internal val playingState = MutableStateFlow(false)
    /**
     * The session starts not playing and paused, so both start() and resume() are needed before
     * both flags read as active.
     */
    internal val pausedState = MutableStateFlow(true)
    private val stopped = AtomicBoolean(false)
    private var audioTrack: AudioTrack? = null

    override fun pause() {
        this.pausedState.value = true
    }

    override fun resume() {
        this.pausedState.value = false
    }

    override fun start() {
        this.playingState.value = true
    }

    override fun stop() {
        this.playingState.value = false
    }

    /**
     * Property initializers run in textual order, so this block sees scope and both flows already
     * set; moving it above them would launch with uninitialized fields.
     */
    init {
        scope.launch(block = SuspendTask(this, null, 25))
    }
}
