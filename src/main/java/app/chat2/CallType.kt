package app.chat2

/** Kind of call started from the chat header's call buttons. */
enum class CallType {
    Audio,
    Video,
}
