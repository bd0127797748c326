package app.contact

/**
 * All nullable fields start null; selectedUses starts at 1.
 */
data class AddContactUiState(
    val myInviteToken: String?,
    val myInviteExpiry: String?,
    val myInviteMaxUses: Int?,
    val selectedUses: Int,
    val isLoading: Boolean,
    val error: String?,
    val isResolving: Boolean,
    val resolvedPseudonym: String?,
    val resolveError: String?,
)
