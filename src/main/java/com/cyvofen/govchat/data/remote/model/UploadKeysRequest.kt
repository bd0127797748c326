/*
 * Pairs a user id with the list of new pre-keys to upload.
 */
package com.cyvofen.govchat.data.remote.model

data class UploadKeysRequest(
    val userId: String,
    val newPreKeys: List<PreKey>
)
