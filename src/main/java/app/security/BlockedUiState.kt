/*
 * Screen state for the blocked list: rows, loading flag, optional error.
 */
package app.security

data class BlockedUiState(
    val items: List<BlockedUserItem>,
    val isLoading: Boolean,
    val error: String?
)
