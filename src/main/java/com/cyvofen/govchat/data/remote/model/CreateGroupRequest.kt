package com.cyvofen.govchat.data.remote.model

// ─── Groups ───

data class CreateGroupRequest(
    val name: String,
    val description: String,
    val avatarUrl: String,
    val members: List<String>,
    val callPolicy: String? = null,
)
