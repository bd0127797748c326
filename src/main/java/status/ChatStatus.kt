package status

/**
 * State shown by the chat screen's status line (ChatScreen_showStatusBadge), which picks the dot
 * colour by declaration order: online, pending, failed.
 */
enum class ChatStatus {
    ONLINE,
    PENDING,
    FAILED,
}
