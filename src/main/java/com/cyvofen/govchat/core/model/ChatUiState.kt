package com.cyvofen.govchat.core.model

/**
 * Every field has a default, so ChatUiState() gives an idle, online, send-enabled state.
 */
data class ChatUiState(
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,

    val isOnline: Boolean = true,
    val isConnecting: Boolean = false,
    val isSending: Boolean = false,

    val errorMessage: String? = null,
    val successMessage: String? = null,

    val canSendMessage: Boolean = true,
    /** Set when the user is no longer in the open group's member list (the membership check). */
    val isRemovedFromGroup: Boolean = false,
    /** The open conversation's transfer lock (no copy or forward), as TransferFlagStore holds it. */
    val transferLocked: Boolean = false,
    /** The conversation's messages and call entries as list rows, in time order. */
    val chatItems: List<ChatListItem> = emptyList(),
    val isBlocked: Boolean = false
)
