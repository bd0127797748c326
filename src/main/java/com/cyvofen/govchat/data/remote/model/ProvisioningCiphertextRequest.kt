/*
 * Wraps one ciphertext string as the Gson JSON body {"ciphertext": ...}.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class ProvisioningCiphertextRequest(
    @SerializedName("ciphertext") val ciphertext: String
)
