package app.security

/**
 * A state of the server socket, as published on WebSocketManager.statusUpdates. Authenticated is
 * sent once the socket has been accepted by the server.
 */
sealed class ConnectionStatus {
    object Authenticated : ConnectionStatus()
}
