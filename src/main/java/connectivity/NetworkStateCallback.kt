package connectivity

import android.net.ConnectivityManager
import android.net.Network
import notifications.NetworkMonitor

/**
 * The network callback that GovChatApp registers for Wi-Fi, cellular and Ethernet networks with
 * internet capability. It reports to [NetworkMonitor]: a network that becomes available restores
 * the connection, and a lost network counts as a loss only when it was the active one or no
 * network is left. The second argument is the variant the caller asks for (GovChatApp passes 2).
 */
class NetworkStateCallback(
    private val connectivityManager: ConnectivityManager,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        NetworkMonitor.onConnectionRestored()
    }

    override fun onLost(network: Network) {
        // Losing the Wi-Fi while cellular stays up is not a loss of connectivity.
        val active = connectivityManager.activeNetwork
        if (active == null || active == network) {
            NetworkMonitor.onConnectionLost()
        }
    }
}
