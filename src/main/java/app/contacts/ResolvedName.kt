/*
 * A display name plus flags for network origin and loading.
 */
package app.contacts

data class ResolvedName(
    val displayName: String,
    val isNetworkName: Boolean,
    val isLoading: Boolean = false
)
