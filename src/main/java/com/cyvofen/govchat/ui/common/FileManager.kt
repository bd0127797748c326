/*
 * Moves chat attachments between private per-type folders, shared media storage, viewer apps and
 * the upload path. An upload copies the source into a cache temp file and encrypts it into a
 * second temp file. It sends that file through FileRepository, keeps a plain copy in a per-type
 * folder under the app's external files directory, and returns a "FILE:"-prefixed JSON descriptor
 * that extractMetaFromRaw parses back. Incoming decrypted files go into the same per-type folders,
 * where findLocalFileUri looks them up, and both hand out FileProvider content URIs. The only
 * shared state is one Gson instance.
 */
package com.cyvofen.govchat.ui.common

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.net.toUri

import app.chat2.encryptFile
import app.dispatch4.Dispatcher
import app.files.FileNames
import app.files.MimeTypes
import app.messaging3.FileRepository

import com.google.gson.Gson
import com.cyvofen.govchat.data.remote.model.FileAttachment
import com.sylisec.omniiasec.R

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileManager {
    private const val TAG = "FileManager"
    private val gson = Gson()

    /**
     * These folder names are chosen by MIME category in getTargetDirectory. Renaming one hides
     * files saved earlier, since lookups only search the current folder.
     */
    private const val DIR_IMAGES = "GovChat Images"
    private const val DIR_VIDEO = "GovChat Video"
    private const val DIR_AUDIO = "GovChat Audio"
    private const val DIR_DOCS = "GovChat Documents"

    /**
     * Image is tested first, then video, then audio, and anything else falls to documents. The
     * folder is created on demand, but the result of mkdirs is not checked, so a failed creation
     * only shows up when a later write fails.
     */
    private fun getTargetDirectory(context: Context, mimeType: String): File {
        val subDirName = when {
            MimeTypes.isImageMimeType(mimeType) -> DIR_IMAGES
            MimeTypes.isVideoMimeType(mimeType) -> DIR_VIDEO
            MimeTypes.isAudioMimeType(mimeType) -> DIR_AUDIO
            else -> DIR_DOCS
        }

        val baseDir = context.getExternalFilesDir(null)
        val targetDir = File(baseDir, subDirName)

        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }
        return targetDir
    }

    /**
     * Canonical paths resolve ".." segments and symlinks before the prefix test. For example, base
     * /a/docs with file /a/docs/../x becomes /a/x and is rejected. Appending the separator keeps a
     * sibling such as /a/docs2 from matching, and it also means the base directory itself does not
     * count as inside.
     */
    private fun isInsideDirectory(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalFile.path
        val filePath = file.canonicalFile.path
        return filePath.startsWith(basePath + File.separator)
    }

    /**
     * The authority is the package name plus ".provider". FileProvider throws
     * IllegalArgumentException when the file lies outside the paths configured for that authority.
     */
    private fun getUriForFile(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            file
        )
    }

    /**
     * The metadata holds milliseconds as text, and integer division truncates to whole seconds, so
     * "65432" gives 65. A type that is neither audio nor video, missing or non-numeric metadata,
     * or a failing data source all give 0.
     */
    internal fun getMediaDuration(context: Context, uri: Uri, mimeType: String): Int {
        if (!MimeTypes.isAudioMimeType(mimeType) && !MimeTypes.isVideoMimeType(mimeType)) return 0
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            val durationStr =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            (durationStr?.toLongOrNull() ?: 0L).let { (it / 1000).toInt() }
        } catch (e: Exception) {
            0
        } finally {
            // Any exception from release is swallowed so it cannot replace the computed result.
            try {
                retriever.release()
            } catch (e: Exception) { }
        }
    }

    /**
     * The collection and subfolder are chosen by MIME category. Other types go to Downloads on API
     * 29 and above, or through exportLegacy on older devices. The result is the new content URI,
     * or null after any failure, which is logged.
     */
    fun exportToPublicStorage(context: Context, sourceUri: Uri, displayName: String, mimeType: String): Uri? {
        return try {
            val resolver = context.contentResolver
            val (collection, relativePath) = when {
                MimeTypes.isImageMimeType(mimeType) ->
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI to "${Environment.DIRECTORY_PICTURES}/omniiaSec"
                MimeTypes.isVideoMimeType(mimeType) ->
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI to "${Environment.DIRECTORY_MOVIES}/omniiaSec"
                MimeTypes.isAudioMimeType(mimeType) ->
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI to "${Environment.DIRECTORY_MUSIC}/omniiaSec"
                else -> {
                    if (Build.VERSION.SDK_INT >= 29) {
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI to "${Environment.DIRECTORY_DOWNLOADS}/omniiaSec"
                    } else {
                        return exportLegacy(context, sourceUri, displayName)
                    }
                }
            }

            // L'entrée reste "en attente" tant que l'écriture n'est pas terminée
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                // RELATIVE_PATH and IS_PENDING exist only from Android Q. On older devices the row
                // carries just a name and a type, so relativePath goes unused for media.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
            }

            // A null from insert means no row exists, so nothing has been written and there is
            // nothing to clean up.
            val uri = resolver.insert(collection, values) ?: return null

            try {
                val copied = resolver.openInputStream(sourceUri)?.use { input ->
                    resolver.openOutputStream(uri)?.use { output ->
                        input.copyTo(output, 8192)
                    }
                }
                // copied is null when either stream could not be opened. Deleting the row keeps an
                // empty entry from staying in the media collection.
                if (copied == null) {
                    resolver.delete(uri, null, null)
                    return null
                }
            } catch (e: Exception) {
                // The half-written row is removed before rethrowing, so the outer catch logs the
                // error and returns null.
                resolver.delete(uri, null, null)
                throw e
            }

            // Clearing the pending flag only after the copy finishes keeps other apps from seeing
            // the item while it is incomplete.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            }

            uri
        } catch (e: Exception) {
            Log.e(TAG, "Export public storage failed: ${e.message}", e)
            null
        }
    }

    @Suppress("DEPRECATION")
    private fun exportLegacy(context: Context, sourceUri: Uri, displayName: String): Uri? {
        return try {
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val appDir = File(downloadsDir, "omniiaSec")
            appDir.mkdirs()
            val targetFile = File(appDir, displayName)
            // displayName comes from the caller, so a name that escapes the folder is rejected
            // before anything is written.
            if (!isInsideDirectory(appDir, targetFile)) return null
            context.contentResolver.openInputStream(sourceUri)?.use { input ->
                FileOutputStream(targetFile).use { output -> input.copyTo(output, 8192) }
            } ?: return null
            Uri.fromFile(targetFile)
        } catch (e: Exception) {
            Log.e(TAG, "Export legacy failed: ${e.message}", e)
            null
        }
    }

    /**
     * Removing the prefix is optional, because text without "FILE:" passes through unchanged. Any
     * parse error gives null.
     */
    fun extractMetaFromRaw(text: String): FileAttachment? {
        return try {
            var cleanJson = text.removePrefix("FILE:")
            // Le JSON peut arriver entre guillemets, avec des guillemets échappés
            if (cleanJson.startsWith("\"") && cleanJson.endsWith("\"")) {
                // For example, "{\"filename\":\"a.pdf\"}" wrapped in quotes becomes
                // {"filename":"a.pdf"}.
                cleanJson = cleanJson.substring(1, cleanJson.length - 1).replace("\\\"", "\"")
            }
            gson.fromJson(cleanJson, FileAttachment::class.java)
        } catch (e: Exception) { null }
    }

    /**
     * Only the folder for this MIME category is searched, so the caller must pass the same type
     * the file was saved with. A zero-length file is treated as absent.
     */
    fun findLocalFileUri(context: Context, filename: String, mimeType: String): Uri? {
        val dir = getTargetDirectory(context, mimeType)
        val file = File(dir, filename)
        if (!isInsideDirectory(dir, file)) return null
        return if (file.exists() && file.length() > 0) getUriForFile(context, file) else null
    }

    fun openFile(context: Context, uriString: String?, mimeType: String?) {
        if (uriString == null) return
        try {
            val uri = uriString.toUri()
            if (MimeTypes.isApkFile(mimeType, uri.path)) {
                @Suppress("DEPRECATION")
                if (!context.packageManager.canRequestPackageInstalls()) {
                    Toast.makeText(context, "Vous allez être redirigé vers les paramètres pour autoriser l'installation", Toast.LENGTH_LONG).show()
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                        data = "package:${context.packageName}".toUri()
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    try { context.startActivity(intent) } catch (e: Exception) {
                        // If this fallback also throws, the outer catch shows the error toast.
                        context.startActivity(Intent(Settings.ACTION_SETTINGS).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
                        Toast.makeText(context, "Allez dans Sécurité > Sources inconnues pour autoriser l'installation", Toast.LENGTH_LONG).show()
                    }
                    return
                }
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/vnd.android.package-archive")
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // The opening flag is set before the external activity starts. In this method it
                // is reset only on the failure path.
                UIStateTracker.setOpeningFile(true)
                context.startActivity(intent)
                return
            }
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, mimeType ?: "*/*")
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            UIStateTracker.setOpeningFile(true)
            // With no default handler, a chooser is tried. If that fails as well, the outer catch
            // resets the flag and tells the user.
            try { context.startActivity(intent) } catch (e: ActivityNotFoundException) {
                val chooser = Intent.createChooser(intent, context.getString(R.string.file_open_chooser_title)).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                context.startActivity(chooser)
            }
        } catch (e: Exception) {
            UIStateTracker.setOpeningFile(false)
            Log.e(TAG, "Erreur ouverture fichier: ${e.message}")
            // The message is chosen by checking the raw URI string, because the parsed uri may not
            // exist when parsing failed.
            Toast.makeText(context, if (MimeTypes.isApkFile(mimeType, uriString)) "Impossible d'installer le fichier APK" else "Aucune application pour ouvrir ce fichier", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The result is the "FILE:" descriptor, or null on any failure. The nanoTime suffixes keep
     * concurrent uploads from sharing temp files.
     */
    suspend fun uploadFile(context: Context, uri: Uri, forcedDuration: Int = 0, waveform: List<Int> = emptyList()): String? = withContext(Dispatchers.IO) {
        val tempIn = File(context.cacheDir, "temp_in_${System.nanoTime()}")
        val tempEnc = File(context.cacheDir, "temp_enc_${System.nanoTime()}")
        try {
            val isLocalPath = uri.scheme == "file" && uri.path != null
            val localFile = if (isLocalPath) File(uri.path!!) else null
            if (localFile != null && localFile.exists()) {
                localFile.inputStream().use { input -> FileOutputStream(tempIn).use { output -> input.copyTo(output, 8192) } }
            } else {
                val input = context.contentResolver.openInputStream(uri) ?: return@withContext null
                input.use { src -> FileOutputStream(tempIn).use { output -> src.copyTo(output, 8192) } }
            }
            val origin = uri.path ?: ""
            // The provider's display name wins. If there is none, the last segment of the URI path
            // is used.
            var name = FileNames.queryDisplayName(context, uri) ?: File(origin).name
            val extension = MimeTypes.getExtensionFromPath(name)
            var mime = context.contentResolver.getType(uri) ?: "application/octet-stream"
            // For example, a stream typed "application/octet-stream" named "report.pdf" gets its
            // type from the "pdf" extension instead.
            if (mime == "application/octet-stream" && extension != null) mime = MimeTypes.getMimeTypeFromExtension(extension) ?: mime
            // A voice recording is recognised only by "cyvofen_voice_" in its path. It always gets
            // "audio/mp4" and keeps its name unsanitized.
            val isVoiceRecording = origin.contains("cyvofen_voice_")
            if (isVoiceRecording) mime = "audio/mp4"
            // A positive forcedDuration, such as 12 from a recorder, is used as is. Zero or a
            // negative value triggers probing the media.
            val duration = forcedDuration.takeIf { it > 0 } ?: getMediaDuration(context, uri, mime)
            // The fallback extension feeds only the sanitizer, and the descriptor's name comes
            // from name.
            val finalExt = extension ?: MimeTypes.getExtensionFromMimeType(mime) ?: "bin"
            if (!isVoiceRecording) name = FileNames.sanitizeFileName(name, finalExt)

            val fileInfo = encryptFile(
                tempIn, tempEnc, name, mime,
                duration, waveform
            )

            // Only the encrypted temp file is uploaded. A null URL stops the method before any
            // local copy is kept.
            val url = FileRepository.uploadFile(tempEnc) { Dispatcher(10).invoke(it) } ?: return@withContext null
            val targetDir = getTargetDirectory(context, mime)
            var finalName = name
            // A voice file whose name lacks the prefix is renamed with a millisecond timestamp,
            // e.g. "cyvofen_voice_1700000000000.m4a".
            if (isVoiceRecording && !finalName.startsWith("cyvofen_voice_")) finalName = "cyvofen_voice_${System.currentTimeMillis()}.m4a"
            val persistentFile = File(targetDir, finalName)
            if (!isInsideDirectory(targetDir, persistentFile)) return@withContext null
            // The unencrypted copy is stored under finalName, so findLocalFileUri can find it
            // later, and a same-named file is overwritten.
            tempIn.inputStream().use { input -> FileOutputStream(persistentFile).use { output -> input.copyTo(output, 8192) } }

            // fileId takes the URL returned by the upload, and filename and mimeType replace
            // whatever encryptFile recorded.
            val finalFileInfo = fileInfo.copy(filename = finalName, fileId = url, mimeType = mime)
            "FILE:${gson.toJson(finalFileInfo)}"
        } catch (e: Exception) {
            Log.e(TAG, "Upload error", e)
            null
        } finally {
            // This block runs on every exit, including early returns, so neither temp file is left
            // in the cache.
            tempIn.delete()
            tempEnc.delete()
        }
    }

    /**
     * A rename is tried first, and a copy followed by a delete is used when the rename fails, for
     * example across filesystems. The result is a content URI, or null after a logged failure, in
     * which case the temp file may remain.
     */
    fun saveDecryptedFileToInternalStorage(context: Context, tempFile: File, filename: String, mimeType: String): Uri? {
        return try {
            val targetDir = getTargetDirectory(context, mimeType)
            val destFile = FileNames.createUniqueFile(targetDir, filename)
            if (!isInsideDirectory(targetDir, destFile)) return null
            if (!tempFile.renameTo(destFile)) {
                tempFile.inputStream().use { input -> destFile.outputStream().use { output -> input.copyTo(output, 8192) } }
                tempFile.delete()
            }
            destFile.absolutePath
            getUriForFile(context, destFile)
        } catch (e: Exception) {
            Log.e(TAG, "Erreur sauvegarde fichier: ${e.message}")
            null
        }
    }
}
