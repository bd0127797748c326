/*
 * Holds an authentication result: a status string, the user ID and a token.
 */
package com.cyvofen.govchat.data.remote.model

data class AuthResponse(
    val status: String,
    val userId: String,
    val token: String
)
