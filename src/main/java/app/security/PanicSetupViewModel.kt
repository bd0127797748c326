/*
 * Holds the panic-setup screen state, which starts at the overview step with empty PIN entries,
 * and rebuilds it from encrypted preferences whenever refresh is called.
 */
package app.security

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.chat2.isPinEnabled
import app.security3.EncryptedPrefs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PanicSetupViewModel(app: Application) : AndroidViewModel(app) {

    @JvmField val _state = MutableStateFlow(PanicSetupUiState(
        isPanicEnabled = false,
        isPinMode = false,
        pinLength = 6,
        step = PanicSetupStep.OVERVIEW,
        pin = "",
        confirmPin = "",
        error = null,
        successMessage = null
    ))
    val uiState: StateFlow<PanicSetupUiState> = _state.asStateFlow()

    /** The writable state, for the UI actions that update it in place (TaskRunner kind 2). */
    internal val state: MutableStateFlow<PanicSetupUiState>
        get() = _state

    fun refresh(context: Context) {
        // Panic counts as enabled only when the stored value is exactly the string true; a missing
        // value means disabled.
        val enabled = EncryptedPrefs.getString(context, "gov_panic", "panic_enabled") == "true"
        val isPin = isPinEnabled(context)
        // A missing or non-numeric stored length falls back to 4, so the initial 6 lasts only
        // until the first refresh.
        val length = EncryptedPrefs.getString(context, "gov_security", "pin_length")?.toIntOrNull() ?: 4

        // Replaces the whole state rather than copying it, so any earlier step, typed PIN, error
        // or success message is discarded.
        _state.value = PanicSetupUiState(
            isPanicEnabled = enabled,
            isPinMode = isPin,
            pinLength = length,
            step = PanicSetupStep.OVERVIEW,
            pin = "",
            confirmPin = "",
            error = null,
            successMessage = null
        )
    }
}
