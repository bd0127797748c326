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
) {
    /** The invite code the user created; the same value as [myInviteToken]. */
    val inviteToken: String? get() = myInviteToken

    /** How many times the next invite may be used; the same value as [selectedUses]. */
    val validity: Int get() = selectedUses

    /** True while an invite is being created (the generation sets [isLoading]). */
    val isGenerating: Boolean get() = isLoading

    /** Why creating the invite failed, as [error] holds it; null when it did not fail. */
    val generateError: String? get() = error

    /** True while a received code is resolved, which adds its creator to the contacts. */
    val isAddingContact: Boolean get() = isResolving

    /** Pseudonym of the contact the last resolved code added ([resolvedPseudonym]); empty before. */
    val addedContactName: String get() = resolvedPseudonym.orEmpty()

    /** The message of the resolution shown under the invite card; empty when there is none. */
    val infoMessage: String get() = resolveError.orEmpty()
}
