/*
 * Builds the storage screen's state from the messages table, newest first, in one pass over a
 * cursor. Attachment messages become media or document items by MIME type, and other text messages
 * become one link item per URL found. The link preview table fills in each link's title and
 * description. loadState also computes the size totals and, in the global view only, the five
 * heaviest contacts. purgeFiles calls loadState(null) to pick the files it deletes, so it deletes
 * exactly the sized files that the global view lists.
 */
package app.storage2

import android.content.Context
import android.net.Uri
import android.util.Log
import app.contacts.NameResolver
import app.files.MimeTypes
import app.ralmero.MessageDao
import app.ralmero.SecureDatabase
import com.cyvofen.govchat.ui.common.FileManager
import java.io.File

/**
 * Lecture de l'écran de stockage : parcourt la table messages (d'un contact, ou de tous si
 * contactId est null) et range les pièces jointes en médias ou documents, et les URL en liens.
 */
object StorageRepository {

    /**
     * Any exception returns a non-loading state with empty lists. The lists built so far are then
     * dropped, so the screen never shows a partial result.
     */
    fun loadState(contactId: String?): StorageUiState {
        return try {
            // If the database is not open, the result is the same empty, non-loading state as on
            // an error.
            val database = SecureDatabase.getDatabase() ?: return StorageUiState(isLoading = false)
            val medias = ArrayList<StorageItem>()
            val documents = ArrayList<StorageItem>()
            val links = ArrayList<StorageItem>()
            // A null selection with null arguments reads every row, which gives the global view
            // across all contacts.
            val selection = if (contactId != null) "contact_id = ?" else null
            val selectionArgs = if (contactId != null) arrayOf(contactId) else null
            database.query(
                "messages",
                arrayOf("message_id", "contact_id", "content", "timestamp", "local_uri", "is_from_me"),
                selection, selectionArgs, null, null, "timestamp DESC"
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // A row with no message id, contact id or content is skipped entirely. It
                    // appears in no list.
                    val messageId = cursor.getString(0) ?: continue
                    val rowContactId = cursor.getString(1) ?: continue
                    val content = cursor.getString(2) ?: continue
                    val timestamp = cursor.getLong(3)
                    // The local URI may be null. It is kept as it is and only read again by
                    // purgeFiles.
                    val localUri = cursor.getString(4)
                    // Only the value 1 counts as sent by this user. Any other value, including 0,
                    // reads as received.
                    val isFromMe = cursor.getInt(5) == 1
                    val contactName = NameResolver.getDisplayName(rowContactId)
                    if (content.startsWith("FILE:") || content.startsWith("FILE_PENDING:")) {
                        // Les messages vocaux ne sont pas listés.
                        val attachment = FileManager.extractMetaFromRaw(content) ?: continue
                        if (attachment.filename.startsWith("cyvofen_voice_")) continue
                        val mimeType = attachment.mimeType
                        // The MIME checks run in the same order as in the when below. As a result,
                        // DOCUMENT is chosen exactly when isMedia is false, so the media list
                        // holds only IMAGE, VIDEO and AUDIO items.
                        val isMedia = MimeTypes.isImageMimeType(mimeType) ||
                            MimeTypes.isVideoMimeType(mimeType) || MimeTypes.isAudioMimeType(mimeType)
                        val type = when {
                            MimeTypes.isImageMimeType(mimeType) -> StorageItemType.IMAGE
                            MimeTypes.isVideoMimeType(mimeType) -> StorageItemType.VIDEO
                            MimeTypes.isAudioMimeType(mimeType) -> StorageItemType.AUDIO
                            else -> StorageItemType.DOCUMENT
                        }
                        val item = StorageItem(
                            messageId = messageId, contactId = rowContactId, contactName = contactName,
                            timestamp = timestamp, type = type, fileName = attachment.filename,
                            mimeType = mimeType, fileSize = attachment.size, localUri = localUri,
                            fileId = attachment.fileId, isFromMe = isFromMe
                        )
                        if (isMedia) medias.add(item) else documents.add(item)
                    } else if (!content.startsWith("CALL:") && !content.startsWith("SYSTEM:")) {
                        // Call and system messages are not scanned for URLs. A message containing
                        // the same URL twice yields two link items.
                        for (match in StorageViewModel.URL_REGEX.findAll(content)) {
                            val url = match.value
                            var title: String? = null
                            var description: String? = null
                            try {
                                // A failed preview lookup is ignored, so the link is still listed,
                                // just with a null title and description.
                                database.rawQuery(
                                    "SELECT title, description FROM link_previews WHERE url = ?", arrayOf(url)
                                ).use { preview ->
                                    if (preview.moveToFirst()) {
                                        title = preview.getString(0)
                                        description = preview.getString(1)
                                    }
                                }
                            } catch (_: Exception) {
                            }
                            links.add(
                                StorageItem(
                                    messageId = messageId, contactId = rowContactId, contactName = contactName,
                                    timestamp = timestamp, type = StorageItemType.LINK, url = url,
                                    linkTitle = title, linkDescription = description, isFromMe = isFromMe
                                )
                            )
                        }
                    }
                }
            }
            // Example: media of 2000 and 0 bytes plus one 500-byte document gives 2000 and 500
            // here, and a totalBytes of 2500. Links add no size.
            val mediaSize = medias.sumOf { it.fileSize }
            val documentsSize = documents.sumOf { it.fileSize }
            // Vue globale : les 5 contacts qui occupent le plus de place (fichiers de taille connue).
            val topContacts = if (contactId == null) {
                (documents + medias).filter { it.fileSize > 0L }
                    .groupBy { it.contactId }
                    .map { (id, items) -> ContactStorageInfo(id, items.first().contactName, items.sumOf { it.fileSize }) }
                    .sortedByDescending { it.totalBytes }
                    .take(5)
            } else {
                // A single contact's view has no ranking.
                emptyList()
            }
            StorageUiState(
                isLoading = false,
                medias = medias,
                documents = documents,
                links = links,
                totalMediaSize = mediaSize,
                totalDocSize = documentsSize,
                totalBytes = mediaSize + documentsSize,
                contactStorageList = topContacts
            )
        } catch (e: Exception) {
            Log.e("StorageVM", "Error loading storage items", e)
            StorageUiState(isLoading = false)
        }
    }

    /**
     * Vider le cache : les fichiers temporaires (le dossier cache de l'application) quittent
     * l'appareil ; les fichiers des messages restent.
     */
    fun clearCache(context: Context) {
        // listFiles returns null when the cache folder cannot be read, and then nothing is
        // deleted.
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * Supprimer les fichiers volumineux : les fichiers de taille connue (ceux que la liste des
     * fichiers volumineux additionne, de toutes les conversations) quittent l'appareil : leurs
     * copies locales, puis leurs messages, comme la suppression de l'écran les retire.
     */
    fun purgeFiles(context: Context) {
        // If loadState fails, its lists are empty, so no files or messages are touched.
        val state = loadState(null)
        val files = (state.medias + state.documents).filter { it.fileSize > 0L }
        for (file in files) {
            // La copie que le message garde, et celle que l'application retrouve par son nom.
            val found = FileManager.findLocalFileUri(context, file.fileName ?: "", file.mimeType ?: "")
            // listOfNotNull drops whichever of the two locations is missing.
            for (uri in listOfNotNull(file.localUri, found?.toString())) {
                runCatching {
                    if (uri.startsWith("content://")) context.contentResolver.delete(Uri.parse(uri), null, null)
                    else File(uri.removePrefix("file://")).delete()
                }
            }
        }
        // The messages are deleted after the copies, for every selected file, even where deleting
        // a copy failed.
        MessageDao.deleteMessages(files.map { it.messageId })
    }
}
