package app.error2

/**
 * What the error dialog offers the user. NONE shows no secondary button; the labels follow the
 * ordinal (0 OK, 1 close, 2 retry, 3 settings).
 */
enum class ErrorAction {
    NONE,
    Back,
    Retry,
    ClearCache
}
