package app.files

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.util.Locale

/** File names of attachments: reading them from a content uri, cleaning them, making them unique. */
object FileNames {

    private const val MAX_NAME_LENGTH = 120
    private val UNSAFE_CHARS = Regex("[\\\\/:*?\"<>|\\p{Cntrl}]")

    /** The display name the content provider gives for the uri, or null when it has none. */
    @JvmStatic
    fun queryDisplayName(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.lastPathSegment?.takeIf { it.isNotBlank() }
        return try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (column >= 0 && cursor.moveToFirst() && !cursor.isNull(column)) {
                    cursor.getString(column)?.takeIf { it.isNotBlank() }
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /** Same as [queryDisplayName]. */
    @JvmStatic
    fun getFileName(context: Context, uri: Uri): String? = queryDisplayName(context, uri)

    /** The name with ".extension" added, unless it already ends with that extension. */
    @JvmStatic
    fun withExtension(name: String, extension: String): String {
        val ext = extension.removePrefix(".")
        if (ext.isEmpty()) return name
        return if (name.lowercase(Locale.ROOT).endsWith("." + ext.lowercase(Locale.ROOT))) name else "$name.$ext"
    }

    /**
     * A name safe to use as a single file name: only its last path segment is kept, characters
     * that file systems refuse become "_", leading dots are dropped and the length is capped. A
     * blank result becomes "fichier". When extension is given, the name is made to end with it.
     */
    @JvmStatic
    fun sanitizeFileName(name: String?, extension: String?): String {
        var clean = (name ?: "").substringAfterLast('/').substringAfterLast('\\')
            .replace(UNSAFE_CHARS, "_")
            .trim()
            .trimStart('.')
        if (clean.isBlank()) clean = "fichier"
        if (clean.length > MAX_NAME_LENGTH) {
            val dot = clean.lastIndexOf('.')
            val ext = if (dot > 0 && clean.length - dot <= 10) clean.substring(dot) else ""
            clean = clean.substring(0, MAX_NAME_LENGTH - ext.length) + ext
        }
        return if (extension.isNullOrBlank()) clean else withExtension(clean, extension)
    }

    /**
     * A file in dir named after name that does not exist yet: "a.pdf", then "a (1).pdf",
     * "a (2).pdf" and so on.
     */
    @JvmStatic
    fun createUniqueFile(dir: File, name: String): File {
        var file = File(dir, name)
        if (!file.exists()) return file
        val dot = name.lastIndexOf('.')
        val base = if (dot > 0) name.substring(0, dot) else name
        val ext = if (dot > 0) name.substring(dot) else ""
        var index = 1
        while (file.exists()) {
            file = File(dir, "$base ($index)$ext")
            index++
        }
        return file
    }
}
