@file:JvmName("PublicKeysBundleKt")

package com.cyvofen.govchat.data.remote.model

// Convert a key bundle to a map keyed by its JSON field names
fun PublicKeysBundle.toMap() = mapOf(
    "registrationId" to registrationId,
    "deviceId" to deviceId,
    "preKeyId" to preKeyId,
    "preKeyPublic" to preKeyPublic,
    "signedPreKeyId" to signedPreKeyId,
    "signedPreKeyPublic" to signedPreKeyPublic,
    "signedPreKeySignature" to signedPreKeySignature,
    "identityKey" to identityKey,
    "kyberPreKeyId" to kyberPreKeyId,
    "kyberPreKeyPublic" to kyberPreKeyPublic,
    "kyberPreKeySignature" to kyberPreKeySignature
)
