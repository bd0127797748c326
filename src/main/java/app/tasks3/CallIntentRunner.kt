package app.tasks3

import android.content.Context

/**
 * Work that an outgoing call runs beside its session set-up (OutgoingCallStarter); [kind] picks it:
 * 1 waits for the ICE servers (TURN credentials), as answering a call does before its session, so
 * that the session dials with them. Written from its caller: only kind 1 is known.
 */
class CallIntentRunner(private val context: Context, private val kind: Int) {

    suspend fun run() {
        when (kind) {
            1 -> IceCredentialsManager.awaitIceServers(context)
            else -> throw IllegalStateException("CallIntentRunner: kind $kind inconnu")
        }
    }
}
