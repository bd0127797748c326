package app.model

/**
 * Values of a message made on this device. DEFAULT is the sender name and sender id of an own
 * message, the same "Moi" that MessageDao gives rows with is_from_me = 1.
 */
object MessageDefaults {
    const val DEFAULT = "Moi"
}
