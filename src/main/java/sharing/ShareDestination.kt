package sharing

/** A conversation (contact or group) chosen on the share_target screen to receive the shared files. */
data class ShareDestination(
    val chatId: String
)
