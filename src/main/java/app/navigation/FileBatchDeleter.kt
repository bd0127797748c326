/*
 * Deletes every server file id of a delete result through the REST API, one request after another.
 */
package app.navigation

import app.ralmero.DeleteResult
import com.cyvofen.govchat.data.remote.api.RestClient
import kotlinx.coroutines.CoroutineScope

class FileBatchDeleter(
    private val kind: Int,
    private val fileBatch: DeleteResult,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        for (fileId in fileBatch.serverFileIds) {
            // A failed request is swallowed, so the remaining ids are still tried.
            try {
                RestClient.api.deleteFile(fileId)
            } catch (_: Exception) {}
        }
    }
}
