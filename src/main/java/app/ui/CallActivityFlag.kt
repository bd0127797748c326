package app.ui

import app.calls.ChatScreens

/**
 * Marks the one-to-one call as in progress once it is accepted: sets [ChatScreens.inviteReady],
 * the flag that CallEventSaver and UpdateManager read as "a call is in progress" (a missed or ended
 * call event then leaves the pending caller alone, and a downloaded update waits to be installed).
 */
fun markCallActive() {
    ChatScreens.inviteReady = true
}
