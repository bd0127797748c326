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
    val isBlocked: Boolean = false
)
