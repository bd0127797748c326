package app.calls.coroutines

/** Kind of text widget a text classification session is created for. */
enum class GroupCallSignals {
    EDIT_TEXT,
    TEXT_VIEW,
}
