package notifications

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log

import java.util.concurrent.atomic.AtomicBoolean

import app.call.manager.SessionBootstrap
import app.messaging3.WebSocketManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tracks internet connectivity as a StateFlow and reacts to transitions. Losing the connection
 * closes the WebSocket, and regaining it launches a session bootstrap on a background scope. Both
 * handlers return early when the state already matches, so a repeated callback acts only once per
 * transition. isInternetAvailable queries the system directly and returns false until
 * connectivityManager is assigned.
 */
object NetworkMonitor {
    var connectivityManager: ConnectivityManager? = null
    /**
     * SupervisorJob keeps one failed bootstrap from cancelling the scope for later launches.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    val handling = AtomicBoolean(false)

    val _connectionState = MutableStateFlow<ConnectionState2>(ConnectionState2.UNKNOWN)
    val connectionState: StateFlow<ConnectionState2> = _connectionState.asStateFlow()

    fun onConnectionLost() {
        // Starting from UNKNOWN, the first loss call still goes through and disconnects.
        if (_connectionState.value == ConnectionState2.DISCONNECTED) {
            return
        }

        _connectionState.value = ConnectionState2.DISCONNECTED
        Log.i("NetworkMonitor", "Connectivite Internet perdue")
        WebSocketManager.disconnect()
    }

    fun onConnectionRestored() {
        if (_connectionState.value == ConnectionState2.CONNECTED) {
            return
        }

        _connectionState.value = ConnectionState2.CONNECTED
        Log.i("NetworkMonitor", "Connectivite Internet restauree")
        // The bootstrap runs on Dispatchers.IO, so this method returns without waiting for it.
        scope.launch {
            SessionBootstrap(1).run()
        }
    }

    /**
     * Vérifie si l'accès à Internet est actuellement disponible.
     */
    fun isInternetAvailable(): Boolean {
        val connectivityManager = connectivityManager ?: return false
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Requiring VALIDATED as well as INTERNET means a network that declares internet but has
        // not passed the system connectivity check counts as unavailable.
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
}
