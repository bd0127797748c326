/*
 * Carries a signed pre-key id, public key and signature, with an optional identity key and Kyber
 * pre-key.
 */
package com.cyvofen.govchat.data.remote.model

data class UploadSignedPreKeyRequest(
    val signedPreKeyId: Int,
    val signedPreKeyPublic: String,
    val signedPreKeySignature: String,
    val identityKey: String? = null,

    // Optional post-quantum (Kyber) pre-key
    val kyberPreKeyId: Int? = null,
    val kyberPreKeyPublic: String? = null,
    val kyberPreKeySignature: String? = null
)
