/*
 * Pairs a pseudonym with a password hash string for a login request.
 */
package com.cyvofen.govchat.data.remote.model

data class LoginRequest(
    val pseudonym: String,
    val passwordHash: String
)
