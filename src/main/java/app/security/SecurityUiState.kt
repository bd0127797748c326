/*
 * Immutable snapshot of the security screen; SecurityViewModel replaces it as a whole with copy.
 */
package app.security

import app.security3.SecurityMode

data class SecurityUiState(
    val securityMode: SecurityMode,
    val autoLockMinutes: Int,
    val deviceName: String,
    val isBiometricAvailable: Boolean,
    val isBiometricEnabled: Boolean,
    val isDeletingAccount: Boolean,
    val deleteAccountError: String?
)
