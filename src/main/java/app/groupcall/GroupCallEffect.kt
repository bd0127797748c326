package app.groupcall

/** Moderation sheet the group call screen shows; none while no sheet is open. */
enum class GroupCallEffect {
    /** Mute everyone, except the participants picked in the sheet. */
    COUPER_TOUS,

    /** Give the floor to participants picked among the raised hands. */
    REFUSER_PAROLE,
}
