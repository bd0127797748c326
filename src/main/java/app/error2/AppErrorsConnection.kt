package app.error2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import notifications.ConnectionState2
import notifications.NetworkMonitor

private val connected: StateFlow<Boolean> by lazy {
    NetworkMonitor.connectionState
        .map { it != ConnectionState2.DISCONNECTED }
        .stateIn(
            CoroutineScope(SupervisorJob() + Dispatchers.Default),
            SharingStarted.Eagerly,
            NetworkMonitor.connectionState.value != ConnectionState2.DISCONNECTED,
        )
}

/**
 * Whether the device is online, from the network monitor: false only once it has seen the
 * connection drop, so nothing reads as offline before the first check. It stands beside
 * AppErrors rather than in it so that AppErrors does not wait on the network layer.
 */
val AppErrors.isConnected: StateFlow<Boolean>
    get() = connected
