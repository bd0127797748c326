package com.cyvofen.govchat.core.model

/**
 * Defaults assume online and idle; a null errorMessage means there is nothing to show.
 */
data class HomeUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isOnline: Boolean = true,
    val isConnecting: Boolean = false,
    /** Rows of the conversation list, newest first, each with its preview text. */
    val conversations: List<ConversationItem> = emptyList(),
    val errorMessage: String? = null
)
