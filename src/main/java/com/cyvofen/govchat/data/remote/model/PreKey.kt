/*
 * Pairs an integer key ID with its public key as a string.
 */
package com.cyvofen.govchat.data.remote.model

data class PreKey(
    val keyId: Int,
    val publicKey: String
)
