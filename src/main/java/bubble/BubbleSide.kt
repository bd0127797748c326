package bubble

/** The side of the conversation a bubble stands on: the user's own (Mine) or the other party's. */
enum class BubbleSide {
    Mine,
    Other,
}
