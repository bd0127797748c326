package app.files

import android.content.Context
import android.net.Uri
import java.util.Locale

/**
 * MIME type tests and the extension <-> type table used for attachments.
 * Every test takes a nullable type and answers false for null.
 */
object MimeTypes {

    private const val APK_MIME = "application/vnd.android.package-archive"

    /** Office formats (Word, Excel, PowerPoint), lowercase. */
    @JvmField
    val OFFICE_DOCUMENT_MIME_TYPES: Set<String> = setOf(
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation"
    )

    private val ARCHIVE_MIME_TYPES: Set<String> = setOf(
        "application/zip",
        "application/x-zip-compressed",
        "application/x-rar-compressed",
        "application/vnd.rar",
        "application/x-7z-compressed",
        "application/x-tar",
        "application/gzip",
        "application/x-gzip"
    )

    // Extension -> type; the first extension listed for a type is the one given back for it.
    private val EXTENSION_TO_MIME: Map<String, String> = linkedMapOf(
        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "png" to "image/png",
        "gif" to "image/gif",
        "webp" to "image/webp",
        "heic" to "image/heic",
        "bmp" to "image/bmp",
        "mp4" to "video/mp4",
        "3gp" to "video/3gpp",
        "webm" to "video/webm",
        "mkv" to "video/x-matroska",
        "mov" to "video/quicktime",
        "m4a" to "audio/mp4",
        "mp3" to "audio/mpeg",
        "ogg" to "audio/ogg",
        "opus" to "audio/opus",
        "wav" to "audio/wav",
        "aac" to "audio/aac",
        "amr" to "audio/amr",
        "pdf" to "application/pdf",
        "txt" to "text/plain",
        "csv" to "text/csv",
        "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "zip" to "application/zip",
        "rar" to "application/vnd.rar",
        "7z" to "application/x-7z-compressed",
        "tar" to "application/x-tar",
        "gz" to "application/gzip",
        "apk" to APK_MIME
    )

    private val MIME_TO_EXTENSION: Map<String, String> = buildMap {
        for ((ext, mime) in EXTENSION_TO_MIME) if (!containsKey(mime)) put(mime, ext)
        put("audio/m4a", "m4a")
        put("audio/x-m4a", "m4a")
        put("audio/x-wav", "wav")
        put("image/jpg", "jpg")
    }

    private fun norm(mimeType: String?): String? = mimeType?.trim()?.lowercase(Locale.ROOT)

    @JvmStatic
    fun isImageMimeType(mimeType: String?): Boolean = norm(mimeType)?.startsWith("image/") == true

    @JvmStatic
    fun isVideoMimeType(mimeType: String?): Boolean = norm(mimeType)?.startsWith("video/") == true

    @JvmStatic
    fun isAudioMimeType(mimeType: String?): Boolean = norm(mimeType)?.startsWith("audio/") == true

    @JvmStatic
    fun isPdfMimeType(mimeType: String?): Boolean = norm(mimeType) == "application/pdf"

    /** Types shown in the app itself: images, videos and PDF documents. */
    @JvmStatic
    fun isPreviewableMimeType(mimeType: String?): Boolean =
        isImageMimeType(mimeType) || isVideoMimeType(mimeType) || isPdfMimeType(mimeType)

    @JvmStatic
    fun isArchiveMimeType(mimeType: String?): Boolean = norm(mimeType) in ARCHIVE_MIME_TYPES

    /** PDF, Office, plain text and archive files. */
    @JvmStatic
    fun isDocumentMimeType(mimeType: String?): Boolean {
        val m = norm(mimeType) ?: return false
        return isPdfMimeType(m) || m in OFFICE_DOCUMENT_MIME_TYPES || m.startsWith("text/") || isArchiveMimeType(m)
    }

    /** An Android package, by its type or by an ".apk" name. */
    @JvmStatic
    fun isApkFile(mimeType: String?, path: String?): Boolean =
        norm(mimeType) == APK_MIME || path?.lowercase(Locale.ROOT)?.endsWith(".apk") == true

    /** Lowercase extension of the last path segment, without the dot; null when there is none. */
    @JvmStatic
    fun getExtensionFromPath(path: String?): String? {
        val name = path?.substringAfterLast('/') ?: return null
        val dot = name.lastIndexOf('.')
        if (dot < 0 || dot == name.length - 1) return null
        return name.substring(dot + 1).lowercase(Locale.ROOT)
    }

    @JvmStatic
    fun getMimeTypeFromExtension(extension: String?): String? =
        extension?.trim()?.removePrefix(".")?.lowercase(Locale.ROOT)?.let { EXTENSION_TO_MIME[it] }

    @JvmStatic
    fun getExtensionFromMimeType(mimeType: String?): String? =
        norm(mimeType)?.substringBefore(';')?.let { MIME_TO_EXTENSION[it] }

    /** The resolver's type for the uri, else the type of its file extension. */
    @JvmStatic
    fun getMimeType(context: Context, uri: Uri): String? =
        context.contentResolver.getType(uri) ?: getMimeTypeFromExtension(getExtensionFromPath(uri.path))
}
