/*
 * Routes androidx BiometricPrompt outcomes to three caller lambdas, and some error codes count as
 * a cancellation.
 */
package app.runner2

import android.util.Log

/**
 * ── Callbacks Biométriques ──
 */
class BiometricCallback(
    val onSuccess: () -> Unit,
    val onCancel: () -> Unit,
    val onError: (String) -> Unit
) : androidx.biometric.BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Only codes 10 and 13 reach onCancel. Any other code is logged with its message and
        // passed to onError as a string.
        when (errorCode) {
            // Codes traités comme une annulation
            10,
            13 -> onCancel()
            else -> {
                Log.w("BiometricHelper", "Erreur biometrie: $errString")
                onError(errString.toString())
            }
        }
    }
    override fun onAuthenticationSucceeded(result: androidx.biometric.BiometricPrompt.AuthenticationResult) { onSuccess() }
}
