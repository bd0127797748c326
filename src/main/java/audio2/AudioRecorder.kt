/*
 * Holds the state of one MediaRecorder take and turns a finished take into a RecordingResult.
 * stopAndSave ends an active recording, works out its duration from startTimeMs and builds a
 * 50-bar waveform from the collected amplitudes before stopping the recorder. cancel discards
 * everything and deletes the output file. The recording state is exposed as read-only StateFlows.
 */
package audio2

import android.content.Context
import android.media.MediaRecorder
import android.util.Log
import app.call.IndexedAction
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AudioRecorder(val context: Context) {

    var recorder: MediaRecorder? = null

    var outputFile: File? = null

    var timerJob: Job? = null

    var startTimeMs = 0L

    val isRecordingState = MutableStateFlow(false)

    val elapsedMsState = MutableStateFlow(0L)

    val waveformState = MutableStateFlow<List<Int>>(emptyList())

    val isRecordingFlow: StateFlow<Boolean> = isRecordingState.asStateFlow()

    val elapsedMsFlow: StateFlow<Long> = elapsedMsState.asStateFlow()

    val waveformFlow: StateFlow<List<Int>> = waveformState.asStateFlow()

    var listener: IndexedAction? = null

    val amplitudes = ArrayList<Int>()

    val scope = CoroutineScope(Dispatchers.Default)

    fun stopAndSave(): RecordingResult? {
        // When not recording it returns null at once, so a second call changes nothing.
        if (!isRecordingState.value) return null

        timerJob?.cancel()
        timerJob = null
        val durationMs = System.currentTimeMillis() - startTimeMs
        isRecordingState.value = false

        // Reduces the sampled amplitudes to 50 peaks scaled to 0..100
        val waveform = if (amplitudes.isEmpty()) {
            ArrayList(List(50) { 0 })
        } else {
            // Each bar takes the peak of one slice of the samples. With 125 amplitudes the step is
            // 2.5, so bar 0 covers indices 0 to 1 and bar 1 covers 2 to 4. With fewer than 50
            // samples some slices are empty and give 0.
            val step = amplitudes.size.toFloat() / 50
            var position = 0f
            val raw = (0 until 50).map {
                val from = position.toInt()
                position += step
                val to = position.toInt().coerceAtMost(amplitudes.size)
                (amplitudes.subList(from, to).maxOrNull() ?: 0).coerceAtLeast(0)
            }
            // Bars are scaled so the loudest is 100: raw peaks of 400 and 200 become 100 and 50.
            // An all-zero set divides by 1 and stays zero.
            val max = raw.maxOrNull()?.takeIf { it > 0 } ?: 1
            raw.mapTo(ArrayList(raw.size)) { (it * 100) / max }
        }
        // Cleared before the recorder stops, so the next take always starts with no samples.
        amplitudes.clear()

        return try {
            recorder?.apply {
                stop()
                release()
            }
            recorder = null
            val file = outputFile
            outputFile = null

            // A take shorter than 500 ms, or a file that does not exist, gives null and its file
            // is deleted.
            if (file != null && file.exists() && durationMs >= 500) {
                RecordingResult(file, durationMs, waveform)
            } else {
                file?.delete()
                null
            }
        } catch (e: Exception) {
            Log.e(
                "AudioRecorder",
                "Erreur stop",
                e
            )
            // On a stop failure, cancel releases the recorder, resets the flows and deletes the
            // output file.
            cancel()
            null
        }
    }

    fun cancel() {
        timerJob?.cancel()
        timerJob = null
        isRecordingState.value = false
        elapsedMsState.value = 0L
        waveformState.value = emptyList()
        amplitudes.clear()
        try {
            recorder?.release()
        } catch (_: Exception) {
        }
        recorder = null
        outputFile?.delete()
        outputFile = null
    }
}
