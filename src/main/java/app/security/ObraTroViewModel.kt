/*
 * Loads the account's linked devices from the REST API, turns them into labelled, sorted rows,
 * publishes them through a StateFlow, and revokes single devices. Every change goes through
 * MutableStateFlow.update on one shared state, so each step copies the previous snapshot and
 * changes only its own fields. Loading starts on creation, and again whenever the WebSocket status
 * stream reports authentication or a completed link. Network calls run on Dispatchers.IO, while
 * mapping and state writes happen back in viewModelScope.
 */
package app.security

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.messaging3.LinkingCompleteEvent
import app.messaging3.WebSocketManager
import app.calls.AppHelpers
import app.security3.SessionManager
import com.cyvofen.govchat.data.remote.api.RestClient
import com.sylisec.omniiasec.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObraTroViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Starts with isLoading true, so the UI shows progress before the first load from init has
     * finished.
     */
    private val _state = MutableStateFlow(ObraTroUiState(
        isLoading = true,
        items = emptyList(),
        errorMessage = null
    ))
    val uiState: StateFlow<ObraTroUiState> = _state.asStateFlow()

    /** The writable state, for the UI actions that update it in place (TaskRunner kind 1). */
    internal val state: MutableStateFlow<ObraTroUiState>
        get() = _state

    init {
        loadDevices()

        // Reloads the list every time the socket reaches Authenticated, so it is current after a
        // reconnect, and when a device's link completes. Collection lasts until viewModelScope is cancelled.
        viewModelScope.launch {
            WebSocketManager.statusUpdates.collect { status ->
                if (status == ConnectionStatus.Authenticated || status is LinkingCompleteEvent) {
                    loadDevices()
                }
            }
        }
    }

    /**
     * Fetches, labels and sorts the devices; on failure the previous items stay and only
     * errorMessage is set. Calls can overlap, and whichever finishes last writes the items.
     */
    fun loadDevices() {
        // Clearing errorMessage here means an old error disappears as soon as a new load begins.
        _state.update { it.copy(isLoading = true, errorMessage = null) }

        viewModelScope.launch {
            try {
                val devices = withContext(Dispatchers.IO) {
                    RestClient.api.listDevices()
                }

                // A device whose id equals this value is flagged as the current device.
                val currentDeviceId = SessionManager.sessionEpoch

                val ctx = getApplication<Application>()
                // A blank name gets a localized fallback: id 1 uses the primary label, and any
                // other id uses the formatted label, so id 3 fills its placeholder with 3.
                val mapped = devices.map { d ->
                    val label = if (d.deviceName.isBlank()) {
                        if (d.deviceId == 1) ctx.getString(R.string.linked_devices_default_label_primary)
                        else ctx.getString(R.string.linked_devices_default_label_other, d.deviceId)
                    } else d.deviceName

                    // Every row starts with isRevoking false. After mapping, rows sort current
                    // first, then primary, then by ascending id, so ids 7, 1, 2 with 2 current
                    // become 2, 1, 7.
                    LinkedDeviceItem(
                        deviceId = d.deviceId,
                        deviceName = label,
                        platform = d.platform,
                        createdAt = d.createdAt,
                        lastSeenAt = d.lastSeenAt,
                        isPrimary = d.deviceId == 1,
                        isCurrentDevice = d.deviceId == currentDeviceId,
                        isRevoking = false
                    )
                }.sortedWith(
                    compareByDescending<LinkedDeviceItem> { it.isCurrentDevice }
                        .thenByDescending { it.isPrimary }
                        .thenBy { it.deviceId }
                )

                _state.update { it.copy(items = mapped, isLoading = false) }

            } catch (e: Exception) {
                // The helper's text is both logged and shown, and items are left as they were.
                val msg = AppHelpers.errorMessage(getApplication(), e)
                Log.w("ObraTroViewModel", "loadDevices: $msg", e)

                _state.update { it.copy(isLoading = false, errorMessage = msg) }
            }
        }
    }

    /**
     * Calls the revoke endpoint, where a non-success HTTP response and a thrown exception both
     * count as failure. On success the row is removed locally without reloading the list. On
     * failure the row stays with isRevoking reset to false, and a generic error message is set.
     */
    fun revokeDevice(deviceId: Int) {
        viewModelScope.launch {
            val successful = try {
                val response = withContext(Dispatchers.IO) {
                    RestClient.api.revokeDevice(deviceId)
                }
                response.isSuccessful
            } catch (e: Exception) {
                Log.w("ObraTroViewModel", "revokeDevice $deviceId failed: ${e.message}")
                false
            }

            if (successful) {
                _state.update { state ->
                    state.copy(items = state.items.filter { it.deviceId != deviceId })
                }
            } else {
                val ctx = getApplication<Application>()
                _state.update { state ->
                    state.copy(
                        items = state.items.map { if (it.deviceId == deviceId) it.copy(isRevoking = false) else it },
                        errorMessage = AppHelpers.errorMessage(ctx, RuntimeException("revoke failed"))
                    )
                }
            }
        }
    }

}
