/*
 * Turns each WorkInfo update for one message's transfer into a change to that message in
 * participantsFlow. Each update sets the progress fraction, the download status and the speed
 * text. A completed download also fills in the decrypted text, the local URI and the file
 * metadata, while a completed export only records the result URI. Once the work reaches a finished
 * state, the message's transfer job is dropped.
 */
package app.chat3

import androidx.work.WorkInfo as k0_2
import com.cyvofen.govchat.core.model.DownloadStatus
import com.cyvofen.govchat.core.model.MessageStatus
import com.cyvofen.govchat.ui.common.FileManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class DownloadProgressCollector(
    val isExport: Boolean,
    val viewModel: ChatViewModel,
    val messageId: String
) : FlowCollector<k0_2?> {
    override suspend fun emit(value: k0_2?) {
        // A null update, such as when no work info exists, changes nothing.
        if (value != null) {
            val state = value.state
            val progressData = value.progress
            val outputData = value.outputData
            // Worker progress is 0 to 100; for example 45 becomes 0.45, and a missing key gives 0.
            val progress = progressData.getInt("PROGRESS", 0) / 100f

            // Correspondance par ordinal de l'état reçu : 0-1 en cours, 2 terminé, 3 échec
            val status = when (state.ordinal) {
                0, 1 -> DownloadStatus.LOADING
                2 -> DownloadStatus.DONE
                // In WorkManager's state order, BLOCKED and CANCELLED fall through to IDLE.
                3 -> DownloadStatus.ERROR
                else -> DownloadStatus.IDLE
            }

            var localUri: String? = null
            var decryptedContent: String? = null

            if (status == DownloadStatus.DONE) {
                // Exports only yield a result URI, so their text and metadata stay unchanged.
                if (isExport) localUri = outputData.getString("key_result_uri")
                else {
                    decryptedContent = outputData.getString("result_content")
                    localUri = outputData.getString("key_local_uri")
                }
            }

            // A null speed text replaces and clears the previous one.
            val speed = value.progress.getString("key_progress_text")

            viewModel.participantsFlow.update { list ->
                list.map {
                    if (it.messageId == messageId) {
                        val nextText = decryptedContent ?: it.text
                        // Export transfers never change the message status; downloads become
                        // FAILED on error and SENT when done.
                        val nextStatus = if (!isExport && status == DownloadStatus.ERROR) MessageStatus.FAILED
                        else if (!isExport && status == DownloadStatus.DONE) MessageStatus.SENT
                        else it.status

                        // Metadata is parsed only from newly decrypted content; each field falls
                        // back to the message's current value.
                        val fileAttachment = if (decryptedContent != null) {
                            FileManager.extractMetaFromRaw(decryptedContent)
                        } else null

                        it.copy(
                            text = nextText,
                            status = nextStatus,
                            downloadStatus = status,
                            localUri = localUri ?: it.localUri,
                            fileMimeType = fileAttachment?.mimeType ?: it.fileMimeType,
                            fileSize = fileAttachment?.size ?: it.fileSize,
                            fileDuration = fileAttachment?.duration ?: it.fileDuration,
                            progress = progress,
                            progressText = speed
                        )
                    } else it
                }
            }
            // Once the state is finished, this message's job is removed from transferJobs and cancelled.
            if (state.isFinished) viewModel.transferJobs.remove(messageId)?.cancel()
        }
    }
}
