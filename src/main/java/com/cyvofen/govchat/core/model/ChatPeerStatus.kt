package com.cyvofen.govchat.core.model

// Sealed class représentant les différents statuts possibles du pair/contact dans l'UI
sealed class ChatPeerStatus {
    object Online : ChatPeerStatus()
    object Typing : ChatPeerStatus()
    object Recording : ChatPeerStatus()
    /**
     * Only Group carries data; infoText defaults to a fixed French prompt.
     */
    data class Group(val infoText: String = "Appuyer pour infos") : ChatPeerStatus()
    object Default : ChatPeerStatus()
}
