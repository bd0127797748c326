package app.security

/**
 * Panic setup screen state. pin and confirmPin hold the PIN entry in progress.
 */
data class PanicSetupUiState(
    val isPanicEnabled: Boolean,
    val isPinMode: Boolean,
    val pinLength: Int,
    @JvmField val step: PanicSetupStep,
    @JvmField val pin: String,
    @JvmField val confirmPin: String,
    val error: String?,
    val successMessage: String?
) {
    companion object {
        /**
         * A copy of [state] with the given values, except that each field whose bit is set in
         * [keep] keeps its current value. The bits follow the field order: 1 isPanicEnabled,
         * 2 isPinMode, 4 pinLength, 8 step, 16 pin, 32 confirmPin, 64 error, 128 successMessage;
         * isPinMode and pinLength always keep theirs. A kept field may be passed as null (the Java
         * callers do).
         */
        fun update(
            state: PanicSetupUiState,
            isPanicEnabled: Boolean,
            step: PanicSetupStep?,
            pin: String?,
            confirmPin: String?,
            error: String?,
            successMessage: String?,
            keep: Int,
        ): PanicSetupUiState = state.copy(
            isPanicEnabled = if (keep and 1 != 0) state.isPanicEnabled else isPanicEnabled,
            step = if (keep and 8 != 0) state.step else step!!,
            pin = if (keep and 16 != 0) state.pin else pin!!,
            confirmPin = if (keep and 32 != 0) state.confirmPin else confirmPin!!,
            error = if (keep and 64 != 0) state.error else error,
            successMessage = if (keep and 128 != 0) state.successMessage else successMessage,
        )
    }
}
