package com.cyvofen.govchat.data.remote.model

// --- Gestion des rôles des membres ---

data class SetMemberRoleRequest(val role: String)
