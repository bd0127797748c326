package app.security

import android.app.Application
import android.content.Context
import app.messaging.DisposeHandle
import app.security3.SessionManager
import app.ui.panic.LinkDeviceCallbacks
import kotlinx.coroutines.flow.update
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.messaging3.LinkingEvents
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LinkDeviceViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Current peer wait, replaced per attempt and cancelled when linking completes.
     */
    var linkJob: Job? = null
    val uiState = MutableStateFlow(LinkDeviceUiState())
    val uiStateFlow: StateFlow<LinkDeviceUiState> = uiState.asStateFlow()
    val gson = Gson()

    init {
        // Completion events are collected for the view model's whole lifetime.
        viewModelScope.launch {
            LinkingEvents.events.collect(LinkResetCollector(this@LinkDeviceViewModel))
        }
    }

    fun context(): Context = getApplication()

    /** The link screen left composition: any peer wait stops and the flow starts over. */
    fun cancel() {
        DisposeHandle(this, 3).dispose()
    }

    /** A scanned QR code: a link-device code leads to the confirm step, anything else to an error. */
    fun onQrScanned(raw: String) {
        LinkDeviceCallbacks(this, 1).invoke(raw)
    }

    /** The user confirmed the link under [deviceName]: the keys are pushed to the new device. */
    fun confirm(step: LinkConfirm, deviceName: String) {
        uiState.update { it.copy(step = LinkPushing) }
        viewModelScope.launch(block = LinkDeviceFlow(SessionManager.getUserId(), deviceName, this, step.parsed, getApplication()))
    }

    /** After an error the flow starts over with a new scan. */
    fun retry() {
        uiState.value = LinkDeviceUiState()
    }
}
