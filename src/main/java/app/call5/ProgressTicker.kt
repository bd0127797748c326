package app.call5

import kotlinx.coroutines.delay

/**
 * The ring timeout of an outgoing call (OutgoingCallStarter, kind 18): after 45 s a call still
 * ringing is ended as not answered (CallViewModel.handleOutgoingTimeout, which leaves an answered
 * or ended call alone). Written from its caller: only kind 18 is known.
 */
internal class ProgressTicker(private val viewModel: CallViewModel, private val kind: Int) {

    suspend fun run() {
        when (kind) {
            18 -> {
                delay(45000L)
                viewModel.handleOutgoingTimeout()
            }
            else -> throw IllegalStateException("ProgressTicker: kind $kind inconnu")
        }
    }
}
