/*
 * Closed set of authentication states; Error carries a message, and IdentityConflict carries the
 * old and new UUIDs.
 */
package com.cyvofen.govchat.core.model

sealed interface AuthState {
    data object Authenticated : AuthState
    data object Waiting : AuthState
    data object Loading : AuthState
    data class Error(val message: String) : AuthState
    data class IdentityConflict(val oldUuid: String, val newUuid: String) : AuthState
    data object AccountSwitchRequired : AuthState
}
