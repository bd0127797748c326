package app.runner2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import audio2.AudioRecorder
import com.cyvofen.govchat.data.remote.api.RestClient
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Coroutine bodies launched by the chat screen's actions (TaskRunner); kind picks the body and
 * [first]/[second] are its captured values:
 * - 2: scrolls the list [first] (a LazyListState) to the item whose index [second] holds;
 * - 3: scrolls the list [second] to the last item of [first] (the items shown);
 * - 12: the timer of a voice recording, [first] being the AudioRecorder.
 */
class SuspendBlock(
    val first: Any?,
    val second: Any?,
    val continuation: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    constructor(first: Any?, continuation: Continuation<*>?, kind: Int) : this(first, null, continuation, kind)

    constructor(first: Any?, kind: Int) : this(first, null, null, kind)

    /**
     * Kind 11: the device ids of the user [first] (GET /v1/devices/{userId}/ids), which an outgoing
     * call rings one by one (OutgoingCallStarter); none when the directory cannot be read.
     */
    suspend fun run(): List<Int> = when (kind) {
        11 -> try {
            RestClient.api.listUserDeviceIds(first as String).deviceIds
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            emptyList()
        }
        else -> throw IllegalStateException("SuspendBlock: kind $kind inconnu")
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            2 -> (first as LazyListState).animateScrollToItem((second as MutableIntState).intValue)
            3 -> {
                val items = first as List<*>
                if (items.isNotEmpty()) (second as LazyListState).animateScrollToItem(items.size - 1)
            }
            12 -> recordingTimer(first as AudioRecorder, scope)
            else -> throw IllegalStateException("SuspendBlock: kind $kind inconnu")
        }
    }

    /**
     * While the recording runs, every 100 ms: the elapsed time is published, the recorder's peak
     * amplitude since the last sample is kept in amplitudes (stopAndSave reduces them to the saved
     * waveform), and the latest 50 samples, scaled to 0..100, are shown as the live waveform.
     */
    private suspend fun recordingTimer(recorder: AudioRecorder, scope: CoroutineScope) {
        while (scope.isActive && recorder.isRecordingState.value) {
            recorder.elapsedMsState.value = System.currentTimeMillis() - recorder.startTimeMs
            val amplitude = try {
                recorder.recorder?.maxAmplitude ?: 0
            } catch (e: Exception) {
                0
            }
            recorder.amplitudes.add(amplitude)
            recorder.waveformState.value = recorder.amplitudes.takeLast(50).map { (it * 100 / 32767).coerceIn(0, 100) }
            delay(100L)
        }
    }
}
