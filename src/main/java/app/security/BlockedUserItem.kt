/*
 * One blocked contact row; displayName is null when unresolved locally.
 */
package app.security

data class BlockedUserItem(
    @JvmField
    val userId: String,
    val displayName: String?,
    val isUnblocking: Boolean
)
