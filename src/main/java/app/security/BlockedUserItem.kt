package app.security

/**
 * displayName is null whenever the local database was closed during loading.
 */
data class BlockedUserItem(
    val userId: String,
    val displayName: String?,
    val isUnblocking: Boolean
)
