/*
 * Handles three chat attachment tasks, chosen by the integer state: it applies a finished download
 * result to a message already on screen, sends a file picked by the user, or sends a finished
 * voice recording. Both send paths follow the same order. They build a message marked as pending,
 * append it to the view model's message flow, save it with MessageDao, and then start an upload.
 * The picked-file path first copies the content into private app storage so the upload reads a
 * file the app owns. The recording path uploads the recorded file directly and enqueues its own
 * WorkManager job.
 */
package app.chat3

import android.app.Application
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.DownloadStatus
import com.cyvofen.govchat.core.model.MessageStatus
import com.cyvofen.govchat.data.workers.FileUploadWorker
import com.cyvofen.govchat.ui.common.FileManager
import com.sylisec.omniiasec.R
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.update
import app.files.FileNames
import app.files.MimeTypes
import app.coroutines.TtlManager
import audio2.RecordingResult
import app.ralmero.MessageDao
import app.security3.SessionManager
import app.security3.TransferFlagStore

// Selon `$state` : 0 applique une mise à jour de téléchargement, 1 envoie un fichier choisi,
// 2 envoie un enregistrement vocal.
class SendAttachmentSuspend(
    private val `$state`: Int,
    private val viewModel: app.chat3.ChatViewModel,
    private val `$replySnapshot`: ChatMessageUI?,
    private val `$viewOnce`: Boolean,
    private val `$payload`: Any,
) {
    /**
     * Each branch casts the untyped payload to the type it expects, so a payload of the wrong type
     * throws ClassCastException instead of being skipped.
     */
    suspend operator fun invoke() {
        when (`$state`) {
            // State 0 needs a non-null reply snapshot, because its messageId picks which listed
            // message gets the download result.
            0 -> applyDownloadUpdate(`$payload` as WorkInfo, `$replySnapshot`!!.messageId, `$viewOnce`)
            1 -> sendPickedUri(`$payload` as Uri)
            else -> sendRecording(`$payload` as RecordingResult)
        }
    }

    private fun applyDownloadUpdate(update: WorkInfo, localUri: String, isViewOnce: Boolean) {
        val newStatus: DownloadStatus
        // WorkInfo.State ordinals are matched directly: 2 (SUCCEEDED) becomes DONE and 3 (FAILED)
        // becomes ERROR. Enqueued, running, blocked and cancelled updates return without touching
        // the list.
        when (update.state.ordinal) {
            2 -> newStatus = DownloadStatus.DONE
            3 -> newStatus = DownloadStatus.ERROR
            else -> return // autres états ignorés
        }
        
        // These stay null on ERROR, so every later fallback keeps the message's existing values.
        var rawContentToStore: String? = null
        var localUriToStore: String? = null
        var keyResultUri: String? = null
        val data = update.outputData
        
        if (newStatus == DownloadStatus.DONE) {
            // A view-once download yields both the raw content and a local URI, while a normal
            // download yields only a result URI.
            if (isViewOnce) {
                rawContentToStore = data.getString("result_content")
                localUriToStore = data.getString("key_local_uri")
            } else {
                keyResultUri = data.getString("key_result_uri")
            }
        }
        
        // Only the message whose messageId matches is copied with new values. If nothing matches,
        // the list comes back with the same items.
        viewModel.participantsFlow.update { messages ->
            messages.map { msg ->
                if (msg.messageId != localUri) return@map msg
                
                val updatedText = rawContentToStore ?: msg.text
                // Status changes only for view-once messages: FAILED on error and SENT on success.
                // Other messages keep their current status.
                val updatedStatus = when {
                    isViewOnce && newStatus == DownloadStatus.ERROR -> MessageStatus.FAILED
                    isViewOnce -> MessageStatus.SENT
                    else -> msg.status
                }
                
                // Metadata is parsed only when raw content came back, which means a successful
                // view-once download.
                val extractedMeta = rawContentToStore?.let {
                    FileManager.extractMetaFromRaw(it)
                }
                
                // The view-once local URI comes first, then the normal result URI, then the old
                // URI. A view-once result without key_local_uri therefore keeps the old value.
                val newLocalUri = localUriToStore
                    ?: keyResultUri
                    ?: msg.localUri
                
                // Progress is forced to 1f on success. Missing metadata fields fall back to the
                // message's own values.
                msg.copy(
                    text = updatedText,
                    status = updatedStatus,
                    downloadStatus = newStatus,
                    localUri = newLocalUri,
                    progress = if (newStatus == DownloadStatus.DONE) 1f else msg.progress,
                    fileMimeType = extractedMeta?.mimeType ?: msg.fileMimeType,
                    fileSize = extractedMeta?.size ?: msg.fileSize,
                    fileDuration = extractedMeta?.duration ?: msg.fileDuration
                )
            }
        }
    }

    private suspend fun sendPickedUri(uri0: Uri) {
        // While isRecordingFlow is true, only image, video, audio and document MIME types may be
        // sent. Anything else puts the blocked-format text into replyTargetFlow and stops before
        // any copy.
        if (viewModel.isRecordingFlow.value) {
            val mime = MimeTypes.getMimeType(viewModel.getApplication<Application>(), uri0)
            val allowed = MimeTypes.isImageMimeType(mime) || MimeTypes.isVideoMimeType(mime) ||
                MimeTypes.isAudioMimeType(mime) || MimeTypes.isDocumentMimeType(mime)
            if (!allowed) {
                viewModel.replyTargetFlow.value = viewModel.getApplication<Application>().getString(R.string.chat_protected_send_format_blocked)
                return
            }
        }
        
        // Copie dans le stockage privé
        val application = viewModel.getApplication<Application>()
        val resolver = application.contentResolver
        // This block yields the file URI of the private copy, or null if any step throws.
        run {
            try {
                var fileName = uri0.path ?: ""

                // Names with the voice-file prefix keep the last path segment as is. All other
                // names come from the display name, passed through sanitizeFileName.
                if (File(fileName).name.startsWith("cyvofen_voice_")) {
                    fileName = File(fileName).name
                } else {
                    // Extension order: the path's text after its last dot if it has 1 to 5
                    // characters, then the extension MimeTypeMap gives for the resolver's type,
                    // then "bin". For example, "/x/photo.jpeg" gives "jpeg", and a dotless path
                    // with type image/png gives "png".
                    val fallbackExt = run {
                        val mimeType = resolver.getType(uri0)
                        val fromUrl = uri0.path?.substringAfterLast(".", "")?.takeIf { it.isNotEmpty() && it.length <= 5 }
                        fromUrl ?: (mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: "bin")
                    }
                    val rawName = FileNames.queryDisplayName(application, uri0)
                    fileName = FileNames.sanitizeFileName(rawName, fallbackExt)
                }

                // A fresh nanoTime directory for each send keeps two attachments with the same
                // name from overwriting each other.
                val dest = File(application.filesDir, "outbox/${System.nanoTime()}").apply { mkdirs() }
                val out = File(dest, fileName)
                
                // The stream is copied with an 8 KiB buffer, and use closes both streams even if
                // the copy fails.
                resolver.openInputStream(uri0)?.use { input ->
                    out.outputStream().use { output -> input.copyTo(output, 8 * 1024) }
                }
                Uri.fromFile(out)
            } catch (e: Exception) {
                // Logging and returning null makes the method return without creating any message.
                Log.e("ChatViewModel", "Erreur copie fichier: ${e.message}")
                null
            }
        }.let { path ->
            if (path == null) return
            // Voice detection uses the copied file's name, which keeps the prefix only when the
            // source name had it.
            val name = File(path.path ?: "").name
            val isVoice = name.startsWith("cyvofen_voice_")
            
            val chatvm = viewModel
            // An explicit view-once flag wins. Otherwise the per-conversation default is read, and
            // it is false when no prefs are available.
            val isViewOnce = if (!`$viewOnce`) {
                TransferFlagStore.prefs?.getBoolean("view_once_default_${chatvm.conversationId}", false) ?: false
            } else {
                `$viewOnce`
            }
            
            val isProtectedRecording = chatvm.isRecordingFlow.value
            // Voice files are fixed to audio/mp4. Other types are read from the original picked
            // URI, not from the copy.
            val mime = if (isVoice) "audio/mp4" else MimeTypes.getMimeType(viewModel.getApplication<Application>(), uri0)
            
            // Duration is read from the copy only for voice, audio or video. Milliseconds are
            // divided by 1000 with truncation, so 65432 ms gives 65. A missing or unparsable value
            // gives 0.
            val durationSec = if (isVoice || MimeTypes.isAudioMimeType(mime) || MimeTypes.isVideoMimeType(mime)) {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(viewModel.getApplication<Application>(), path)
                    val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ((time?.toLongOrNull() ?: 0L) / 1000).toInt()
                } catch (e: Exception) {
                    android.util.Log.e("ChatViewModel", "Erreur extraction durée: ${e.message}")
                    0
                } finally {
                    // Errors from release are swallowed so they cannot mask the duration result.
                    try { retriever.release() } catch (e: Exception) { /* ignore */ }
                }
            } else {
                0
            }
            
            val messageId = UUID.randomUUID().toString()
            val now = System.currentTimeMillis()
            // The pending marker points at the private copy. The same string goes into both the UI
            // list and the database.
            val pendingContent = "FILE_PENDING:${path}"
            val ttl = TtlManager.getEffectiveTtl(viewModel.conversationId)
            // A TTL that is null or not positive means no expiry. Otherwise it is added to the
            // send time, so a TTL of 60000 gives now + 60000.
            val expy = if (ttl != null && ttl > 0) now + ttl else null
            val replyPreview = `$replySnapshot`?.replyPreviewText
            
            // groupId is set only when signalActive. transferLocked records whether protected
            // recording was on at send time.
            val uiMessage = ChatMessageUI(
                id = System.nanoTime(),
                messageId = messageId,
                sender = "Moi",
                groupId = if (viewModel.signalActive) viewModel.conversationId else null,
                senderId = SessionManager.userId,
                text = pendingContent,
                isFromMe = true,
                timestamp = now,
                status = MessageStatus.SENDING,
                downloadStatus = DownloadStatus.LOADING,
                localUri = path.toString(),
                fileMimeType = mime,
                fileDuration = durationSec,
                replyToId = `$replySnapshot`?.messageId,
                replyToContent = replyPreview,
                replyToSender = `$replySnapshot`?.sender,
                viewOnce = isViewOnce,
                progressText = "Préparation...",
                transferLocked = isProtectedRecording
            )
            
            // The message is appended before it is saved and uploaded, so it shows as sending
            // right away.
            viewModel.participantsFlow.update { it + uiMessage }
            
            MessageDao.saveMessage(
                contactId = viewModel.conversationId,
                realSenderId = SessionManager.userId,
                content = pendingContent,
                isFromMe = true,
                timestamp = now,
                messageId = messageId,
                status = MessageStatus.SENDING,
                localUri = path.toString(),
                replyToId = `$replySnapshot`?.messageId,
                replyToContent = replyPreview,
                replyToSender = `$replySnapshot`?.sender,
                expiresAt = expy,
                viewOnce = isViewOnce,
                transferLocked = isProtectedRecording
            )
            // The upload gets the copy's URI and the same messageId, which ties its progress to
            // this message.
            viewModel.enqueueUpload(path.toString(), messageId, viewModel.conversationId, isViewOnce)
        }
    }

    /**
     * Unlike picked files, the recording is not copied or format-checked, and its file is uploaded
     * where it is.
     */
    private suspend fun sendRecording(recording: RecordingResult) {
        val file = recording.file
        // Integer division truncates, so 1999 ms becomes 1 second.
        val durationSec = (recording.durationMs / 1000).toInt()
        val waveform = recording.waveform
        
        val uri = Uri.fromFile(file)
        
        val chatvm = viewModel
        // This uses the same view-once rule as picked files: an explicit flag, else the
        // conversation's stored default.
        val isViewOnce = if (!`$viewOnce`) {
            TransferFlagStore.prefs?.getBoolean("view_once_default_${chatvm.conversationId}", false) ?: false
        } else {
            `$viewOnce`
        }
        
        val messageId = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        val ttl = TtlManager.getEffectiveTtl(viewModel.conversationId)
        val expy = if (ttl != null && ttl > 0) now + ttl else null
        val replyPreview = `$replySnapshot`?.replyPreviewText
        
        // This message also carries the waveform, and its MIME type is always audio/mp4.
        val uiMessage = ChatMessageUI(
            id = System.nanoTime(),
            messageId = messageId,
            sender = "Moi",
            groupId = if (viewModel.signalActive) viewModel.conversationId else null,
            senderId = SessionManager.userId,
            text = "FILE_PENDING:${uri}",
            isFromMe = true,
            timestamp = now,
            status = MessageStatus.SENDING,
            downloadStatus = DownloadStatus.LOADING,
            localUri = uri.toString(),
            fileMimeType = "audio/mp4",
            fileDuration = durationSec,
            replyToId = `$replySnapshot`?.messageId,
            replyToContent = replyPreview,
            replyToSender = `$replySnapshot`?.sender,
            waveform = waveform,
            viewOnce = isViewOnce,
            progressText = "Préparation..."
        )
        
        viewModel.participantsFlow.update { it + uiMessage }
        
        MessageDao.saveMessage(
            contactId = viewModel.conversationId,
            realSenderId = SessionManager.userId,
            content = "FILE_PENDING:${uri}",
            isFromMe = true,
            timestamp = now,
            messageId = messageId,
            status = MessageStatus.SENDING,
            localUri = uri.toString(),
            replyToId = `$replySnapshot`?.messageId,
            replyToContent = replyPreview,
            replyToSender = `$replySnapshot`?.sender,
            expiresAt = expy,
            viewOnce = isViewOnce
        )
        
        // The worker's input carries the file URI, message and chat ids, duration, waveform and
        // view-once flag under fixed keys.
        val workManager = WorkManager.getInstance(viewModel.getApplication<Application>())
        val paramsData = Data.Builder().putAll(mapOf(
            "key_file_uri" to uri.toString(),
            "key_message_id" to messageId,
            "key_chat_id" to viewModel.conversationId,
            "key_duration" to durationSec,
            "key_waveform" to waveform.toIntArray().toTypedArray(),
            "key_view_once" to isViewOnce
        )).build()
/* Library code that R8 merged here, not built (the library's own copy runs):
        s6.e_2.O(paramsData)
*/
        val builder = OneTimeWorkRequest.Builder(FileUploadWorker::class.java)
        /* Library code inlined here (WorkRequest.Builder.setInputData), not built (the library's own copy runs):
        builder.b.e = paramsData
        */
        builder.setInputData(paramsData)
        val req = builder.build()
        // The unique name per messageId, combined with KEEP, means a second enqueue for the same
        // message leaves the existing job in place.
        workManager.enqueueUniqueWork("upload_$messageId", ExistingWorkPolicy.KEEP, req)
        // The request id is handed to the view model together with the messageId so the work's
        // progress can be tied back to this message.
        viewModel.trackWork(req.id, messageId, false)
    }
}
