/*
 * Holds a device's public key material for Gson JSON: integer ids plus string prekey, signed
 * prekey, identity key and Kyber prekey fields, with their signatures. The same JSON names are the
 * keys that toMap produces, so a renamed field must be changed in both places.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class PublicKeysBundle(
    @SerializedName("registrationId") val registrationId: Int,
    @SerializedName("deviceId") val deviceId: Int,
    @SerializedName("preKeyId") val preKeyId: Int,
    @SerializedName("preKeyPublic") val preKeyPublic: String,
    @SerializedName("signedPreKeyId") val signedPreKeyId: Int,
    @SerializedName("signedPreKeyPublic") val signedPreKeyPublic: String,
    @SerializedName("signedPreKeySignature") val signedPreKeySignature: String,
    @SerializedName("identityKey") val identityKey: String,
    @SerializedName("kyberPreKeyId") val kyberPreKeyId: Int,
    @SerializedName("kyberPreKeyPublic") val kyberPreKeyPublic: String,
    @SerializedName("kyberPreKeySignature") val kyberPreKeySignature: String
)
