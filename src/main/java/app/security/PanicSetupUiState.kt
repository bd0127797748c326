package app.security

/**
 * Panic setup screen state. pin and confirmPin hold the PIN entry in progress.
 */
data class PanicSetupUiState(
    val isPanicEnabled: Boolean,
    val isPinMode: Boolean,
    val pinLength: Int,
    val step: PanicSetupStep,
    val pin: String,
    val confirmPin: String,
    val error: String?,
    val successMessage: String?
)
