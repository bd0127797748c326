package e1

/**
 * Tap handlers of a chat message, so that a tap reaches exactly one handler: kind 6 is the
 * message row, which hands the tap on only in selection mode; kinds 5, 7, 8 and 9 are the
 * attachments inside the bubble (a voice note not yet downloaded, a view-once message, a media
 * preview, a file), which hand it on only outside selection mode.
 */
class h_2(val selectionMode: Boolean, val onClick: () -> Unit, val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            6 -> if (selectionMode) onClick()
            else -> if (!selectionMode) onClick()
        }
    }
}
