package notifications

/**
 * Connection state shared by the network monitor and the WebSocket: UNKNOWN until the first
 * check, then DISCONNECTED, CONNECTING or CONNECTED.
 */
enum class ConnectionState2 {
    UNKNOWN,
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
