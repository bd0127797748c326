package sharing

import com.cyvofen.govchat.core.model.ContactUI

/**
 * A file received with a share intent, kept in a session file until the user picks where to send
 * it: [localPath] is that session copy, [displayName] and [mimeType] come from the sharing app.
 */
data class PendingShareFile(
    val localPath: String,
    val displayName: String,
    val mimeType: String
)

/**
 * State of the share_target screen: the shared files waiting for a destination, and the contacts
 * and groups the list offers as destinations.
 */
data class ShareUiState(
    val files: List<PendingShareFile> = emptyList(),
    val contacts: List<ContactUI> = emptyList(),
    val groups: List<ContactUI> = emptyList()
)
