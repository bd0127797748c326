/*
 * Holds a refreshed token and its expiry, both kept as strings.
 */
package com.cyvofen.govchat.data.remote.model

data class RefreshTokenResponse(
    val token: String,
    val expiresIn: String
)
