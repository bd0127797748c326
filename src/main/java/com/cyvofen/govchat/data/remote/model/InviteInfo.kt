/*
 * Invite details: creator id, pseudonym and an optional key bundle defaulting to null.
 */
package com.cyvofen.govchat.data.remote.model

data class InviteInfo(
    val creatorId: String,
    val pseudonym: String,
    val preKeyBundle: PublicKeysBundle? = null
)
