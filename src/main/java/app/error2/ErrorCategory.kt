package app.error2

/**
 * Family of an [ErrorKind]. The error screens pick their title and style by ordinal, so the
 * order here is the order they expect: network, permission, auth, crypto, database, file, call,
 * websocket, validation, unknown.
 */
enum class ErrorCategory {
    NETWORK,
    PERMISSION,
    AUTH,
    CRYPTO,
    DATABASE,
    FILE,
    CALL,
    WEBSOCKET,
    VALIDATION,
    UNKNOWN
}
