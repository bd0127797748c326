/*
 * Models one chat message as the UI shows it and derives display values from its fields. A message
 * counts as a file when its text starts with "FILE:" or "FILE_PENDING:". The file name is parsed
 * from that text. Voice detection, display labels and reply previews build on the name and on
 * fileMimeType through MimeTypes helpers. Each derived value is a getter recomputed from the
 * constructor values on every access, so instances made with copy() stay consistent.
 */
package com.cyvofen.govchat.core.model

import app.files.MimeTypes
import java.util.Locale

data class ChatMessageUI(
    val id: Long = System.nanoTime(),
    val messageId: String = "",
    val sender: String,
    val groupId: String? = null,
    val senderId: String,
    val text: String,
    val isFromMe: Boolean,
    val timestamp: Long = System.currentTimeMillis(),
    val status: MessageStatus = MessageStatus.SENT,
    val downloadStatus: DownloadStatus = DownloadStatus.IDLE,
    val localUri: String? = null,
    val fileMimeType: String? = null,
    val fileSize: Long = 0L,
    val fileDuration: Int = 0,
    val progress: Float = 0f,
    val progressText: String? = null,
    val waveform: List<Int> = emptyList(),
    val replyToId: String? = null,
    val replyToContent: String? = null,
    val replyToSender: String? = null,
    val expiresAt: Long? = null,
    val viewOnce: Boolean = false,
    val viewOnceOpened: Boolean = false,
    val deletedForEveryone: Boolean = false,
    val forwardedFrom: String? = null,
    val forwardCount: Int = 0,
    val transferLocked: Boolean = false
) {
    /**
     * Pending uploads count as files too, so every file getter below accepts both prefixes.
     */
    val isFile: Boolean
        get() = text.startsWith("FILE:") || text.startsWith("FILE_PENDING:")

    val isVoiceMessage: Boolean
        get() {
            if (!isFile) {
                return false
            }
            // Pending text is checked before fileName, and only the voice marker in the raw text
            // decides the result.
            if (text.startsWith("FILE_PENDING:")) {
                return text.removePrefix("FILE_PENDING:").contains("cyvofen_voice_")
            }
            val fName = fileName ?: ""
            val isAudioMime =
                MimeTypes.isAudioMimeType(fileMimeType) || fileMimeType == "audio/m4a"
            // For example, a file named "note.m4a" counts as voice even without an audio MIME
            // type, while an "audio/mpeg" file counts only when fileDuration is above zero.
            return fName.contains("cyvofen_voice_") ||
                    fName.endsWith(".m4a") ||
                    (isAudioMime && fileDuration > 0)
        }

    // Reads the file name from a "FILE:{...}" JSON payload, otherwise from the last path segment.
    val fileName: String?
        get() {
            if (!isFile) return null
            return try {
                // Scans the JSON with indexOf rather than a parser. For
                // FILE:{"filename":"a.pdf","size":3}, valueStart points just past the key and end
                // is the next quote, giving "a.pdf".
                if (text.startsWith("FILE:{")) {
                    val jsonContent = text
                    val nameKey = "\"filename\":\""
                    val start = jsonContent.indexOf(nameKey)
                    if (start != -1) {
                        val valueStart = start + nameKey.length
                        val end = jsonContent.indexOf("\"", valueStart)
                        if (end != -1) {
                            return jsonContent.substring(valueStart, end)
                        }
                    }
                    // Without a filename key, the name falls back according to whether the voice
                    // marker appears anywhere in the text.
                    if (text.contains("cyvofen_voice_")) {
                        "cyvofen_voice_audio.m4a"
                    } else {
                        "fichier.bin"
                    }
                } else {
                    // For "FILE:/data/x/photo.jpg" this gives "photo.jpg". With no slash, the
                    // whole text is returned, prefix included.
                    text.substringAfterLast("/")
                }
            } catch (e: Exception) {
                "Fichier inconnu"
            }
        }

    val displayFileName: String
        get() {
            // Checks run in a fixed order: APK keeps its real name, then media and PDF, then
            // Office, then archive, then the generic label.
            val name = fileName ?: return "Document"
            if (MimeTypes.isApkFile(fileMimeType, name)) {
                return name
            }
            if (MimeTypes.isPreviewableMimeType(fileMimeType) || MimeTypes.isAudioMimeType(fileMimeType)) {
                val ext = MimeTypes.getExtensionFromMimeType(fileMimeType)?.uppercase()
                return when {
                    MimeTypes.isImageMimeType(fileMimeType) -> "Image${ext?.let { " $it" } ?: ""}"
                    MimeTypes.isVideoMimeType(fileMimeType) -> "Vidéo${ext?.let { " $it" } ?: ""}"
                    MimeTypes.isAudioMimeType(fileMimeType) -> "Audio${ext?.let { " $it" } ?: ""}"
                    MimeTypes.isPdfMimeType(fileMimeType) -> "Document PDF"
                    else -> name
                }
            }
            // Only the set lookup lowercases the type. The word, excel and sheet checks below use
            // the original case.
            if (fileMimeType?.lowercase()?.let { it in MimeTypes.OFFICE_DOCUMENT_MIME_TYPES } == true) {
                return when {
                    fileMimeType?.contains("word") == true -> "Document Word"
                    fileMimeType?.contains("excel") == true || fileMimeType?.contains("sheet") == true -> "Feuille Excel"
                    fileMimeType?.contains("powerpoint") == true || fileMimeType?.contains("presentation") == true -> "Présentation"
                    else -> "Document Office"
                }
            }
            if (MimeTypes.isArchiveMimeType(fileMimeType)) {
                return "Archive"
            }
            return "Fichier chiffré"
        }

    val formattedSize: String
        get() {
            if (fileSize <= 0) return ""
            // Uses 1024-based units. 1,572,864 bytes gives 1536 KB, then 1.5 MB, shown as "1.5
            // MB". 512,000 bytes gives 500 KB. Locale.US keeps a dot as the decimal separator.
            val kb = fileSize / 1024.0
            val mb = kb / 1024.0
            return if (mb >= 1.0) "%.1f MB".format(Locale.US, mb) else "%.0f KB".format(Locale.US, kb)
        }

    val replyPreviewText: String
        get() {
            // View-once messages get a fixed label, so the preview never shows their content.
            if (viewOnce) {
                return when {
                    isVoiceMessage -> "Audio éphémère"
                    fileMimeType?.startsWith("video/") == true -> "Vidéo éphémère"
                    fileMimeType?.startsWith("image/") == true -> "Photo éphémère"
                    else -> "Média éphémère"
                }
            }
            // File kinds are checked before plain text. Text is cut to 100 characters, and its
            // newlines are replaced with spaces before MentionUtils.toDisplayText.
            return when {
                isVoiceMessage -> "Message vocal"
                fileMimeType?.startsWith("video/") == true -> "Vidéo"
                fileMimeType?.startsWith("image/") == true -> "Image"
                fileMimeType?.startsWith("application/pdf") == true -> "Document PDF"
                isFile -> "Fichier joint"
                else -> com.cyvofen.govchat.core.model.MentionUtils.toDisplayText(text.take(100).replace("\n", " "))
            }
        }
}
