package com.cyvofen.govchat.core.model

/**
 * Defaults assume online and idle; a null errorMessage means there is nothing to show.
 */
data class HomeUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isOnline: Boolean = true,
    val isConnecting: Boolean = false,
    val errorMessage: String? = null
)
