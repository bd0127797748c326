/*
 * Invite creation body; with no arguments it sends maxUses 1 and expiresIn 0.
 */
package com.cyvofen.govchat.data.remote.model

data class CreateInviteRequest(
    val maxUses: Int = 1,
    val expiresIn: Int = 0,
)
