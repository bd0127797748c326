package com.cyvofen.govchat.data.remote.model

// --- Politique d'appels ---

data class SetCallPolicyRequest(val callPolicy: String)
