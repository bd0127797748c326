/*
 * Six connection phases, keeping reconnection states apart from first connection and failure.
 */
package com.cyvofen.govchat.core.model

enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    RECONNECTED,
    FAILED
}
