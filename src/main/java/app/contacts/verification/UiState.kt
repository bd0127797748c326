/*
 * Immutable screen state holding both names, block status and a loading flag.
 */
package app.contacts.verification

data class UiState(
    val networkDisplayName: String? = null,
    val localAlias: String? = null,
    val isBlocked: Boolean = false,
    val isBlockLoading: Boolean = false
)
