/*
 * Carries a saved voice recording, as built by stopAndSave: its file, its length in milliseconds
 * and its waveform bars.
 */
package audio2

import java.io.File

data class RecordingResult(
    val file: File,
    val durationMs: Long,
    val waveform: ArrayList<Int>
)
