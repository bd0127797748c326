/*
 * Public signed pre-key, identity key and Kyber pre-key data, sent as the bundle of a device link
 * request.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class LinkBundleSection(
    @SerializedName("signedPreKeyId") val signedPreKeyId: Int,
    @SerializedName("signedPreKeyPublic") val signedPreKeyPublic: String,
    @SerializedName("signedPreKeySignature") val signedPreKeySignature: String,
    @SerializedName("identityKey") val identityKey: String,
    @SerializedName("kyberPreKeyId") val kyberPreKeyId: Int,
    @SerializedName("kyberPreKeyPublic") val kyberPreKeyPublic: String,
    @SerializedName("kyberPreKeySignature") val kyberPreKeySignature: String
)
