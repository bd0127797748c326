/*
 * Each enum constant is a FlowCollector that turns an emitted call event into a CallCoordinator
 * transition, and the constant that collects decides the branch. The value is cast to the type
 * that constant expects, so each collector must be attached only to a flow of that type.
 */
package app.call3

import com.cyvofen.govchat.core.model.ConnectionState
import com.cyvofen.govchat.core.model.IncomingOffer
import kotlinx.coroutines.flow.FlowCollector

enum class CallEventHandler : FlowCollector<Any> {
    ON_OFFER, ON_PEER_HANGUP, ON_EXPIRED, ON_STATE;

    override suspend fun emit(value: Any) {
        when (this) {
            // A value that is not an IncomingOffer throws ClassCastException here, and the new
            // call id is built from the sender.
            ON_OFFER      -> CallCoordinator.onIncomingCall(
                CallManager.newCallId((value as IncomingOffer).senderId),
                (value as IncomingOffer).senderId,
                (value as IncomingOffer).isVideoCall,
            )
            ON_PEER_HANGUP -> {
                // Le distant a raccroché : on ne termine l'appel que si ce pair est
                // celui de l'appel en cours ; sinon le HANGUP est ignoré.
                val raccrocheurPair = value as String
                val courant = app.call3.CallCoordinator.state.value
                if (courant.describe() == raccrocheurPair) {
                    app.call3.CallCoordinator.onCallEnded(courant.callId, "raccroché distant")
                }
            }
            ON_EXPIRED    -> {
                // This ends whatever call is current, without checking which call expired.
                app.call3.CallCoordinator.onCallEnded(
                    app.call3.CallCoordinator.state.value.callId,
                    "expiration",
                )
            }
            ON_STATE      -> {
                when (value as ConnectionState) {
                    // Other connection states, and a disconnect during a one-to-one call, leave
                    // the state untouched.
                    ConnectionState.DISCONNECTED -> {
                        // Ne terminer l'appel que s'il s'agit d'un groupe.
                        val courant = app.call3.CallCoordinator.state.value
                        if (courant is GroupCall) {
                            app.call3.CallCoordinator.onCallEnded(
                                courant.callId,
                                "salle de groupe quittée",
                            )
                        }
                    }
                    else -> Unit
                }
            }
        }
    }
}
