/*
 * Invite token, its expiry kept as a String, and a maximum use count.
 */
package com.cyvofen.govchat.data.remote.model

data class InviteResponse(
    val token: String,
    val expiresAt: String,
    val maxUses: Int
)
