package app.security

import android.content.Context
import com.sylisec.omniiasec.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/** How long the new device has to confirm the link once the keys were pushed. */
private const val PEER_LINK_TIMEOUT_MS = 120_000L

/**
 * Waits for the peer device after the provisioning message was pushed. Completion arrives as a
 * LinkingCompleteEvent (see LinkResetCollector), which cancels this wait; if the step is still
 * LinkWaiting when the time is up, the link ends in a timeout LinkError.
 */
internal suspend fun awaitPeerLink(owner: LinkDeviceViewModel, context: Context) {
    delay(PEER_LINK_TIMEOUT_MS)
    if (owner.uiState.value.step is LinkWaiting) {
        owner.uiState.update { it.copy(step = LinkError(context.getString(R.string.link_device_awaiting_timeout))) }
    }
}
