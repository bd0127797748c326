package com.cyvofen.govchat.core.model

data class ContactUI(
    val id: String,
    val name: String,
    val lastMessage: String = "",
    val isOnline: Boolean = false,      // Statut de présence
    val lastMessageTimestamp: Long = 0L,
    val isGroup: Boolean = false,
    val unreadCount: Int = 0,
    val isTyping: Boolean = false,      // Contact en train d'écrire
    val draftText: String? = null,      // Pour le brouillon
    val hasMention: Boolean = false     // Pour le "@"
)
