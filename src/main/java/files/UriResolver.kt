package files

import android.content.Context
import android.net.Uri
import app.files.FileNames

/** Turns a content or file uri into the file name an attachment is sent under. */
object UriResolver {

    /**
     * The display name the content provider gives for the uri; without one, the uri's last path
     * segment; without that, "fichier_<current millis>" (the same order FileUploadCoroutine uses).
     */
    @JvmStatic
    fun resolve(context: Context, uri: Uri): String =
        FileNames.getFileName(context, uri)
            ?: uri.lastPathSegment
            ?: "fichier_${System.currentTimeMillis()}"
}
