/*
 * A single function object bound to one callId, with its behavior picked by kind. Kinds 0 and 1
 * map a CallState to a next state, or to null for no change. The other kinds set Compose
 * semantics, record the current chat, keep callId as a text prefix, store transfer flags by
 * callId, or test for a "callId:" prefix.
 */
package app.call3

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import app.security3.TransferFlagStore
import chat.ChatScreenDisposable
import com.cyvofen.govchat.ui.common.UIStateTracker

/** Rappels regroupés autour d'un même identifiant ; kind choisit le comportement. */
class CallStateReducer(
    private val callId: String,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        return when (kind) {
            // An OutgoingCall or IncomingCall with this callId becomes an ActiveCall that keeps
            // pair and video and takes the current time as its connection time; any other state or
            // id gives null.
            0 -> {
                // Each branch casts p to the type it expects, and a value of another type throws
                // ClassCastException.
                p as CallState

                if (p is OutgoingCall) {
                    if (p.callId == callId) {
                        val currentTimeMillis = System.currentTimeMillis()

                        return ActiveCall(
                            callId,
                            p.pair,
                            p.video,
                            currentTimeMillis
                        )
                    }

                    return null
                }

                if (p is IncomingCall) {
                    return if (p.callId == callId) ActiveCall(
                        callId,
                        p.pair,
                        p.video,
                        System.currentTimeMillis()
                    ) else null
                }
                return null

            }
            // transportReady is set only once: a matching IncomingCall that is not yet ready is
            // copied with the flag true, while an already ready one, another id or another state
            // gives null.
            1 -> {
                p as CallState
                val incomingCall = p as? IncomingCall
                var result: IncomingCall? = null
                if (incomingCall != null) {
                    if (incomingCall.callId == callId && !incomingCall.transportReady) {
                        result = IncomingCall(
                            incomingCall.callId,
                            incomingCall.pair,
                            incomingCall.video,
                            incomingCall.sinceMs,
                            transportReady = true
                        )

                        return result
                    }
                }

                return result
            }
            2 -> {
                p as SemanticsPropertyReceiver
                p.contentDescription = callId
                p.role = Role.Image
                Unit
            }
            // Records callId as the current chat and returns a new ChatScreenDisposable.
            3 -> {
                UIStateTracker.setCurrentChat(callId)
                ChatScreenDisposable()
            }
            4 -> {
                p as String
                var text: String = p
                // Le préfixe reste toujours en tête du texte saisi.
                if (text.isBlank()) {
                    // Blank text shorter than the prefix is replaced by it, and longer blank text
                    // is kept as it is. With the prefix "Re: ", "hi" becomes "Re: hi" and "Re: hi"
                    // stays unchanged.
                    if (text.length < callId.length) {
                        text = callId
                    }
                } else if (!text.startsWith(callId)) {
                    text = callId + text
                }
                text
            }
            // Kinds 5 and 7 store p as the view-once flag for callId; kinds 6 and 8 store it as
            // the transfer lock.
            5 -> {
                p as Boolean
                TransferFlagStore.setViewOnce(callId, p)
                Unit
            }
            6 -> {
                p as Boolean
                TransferFlagStore.setTransferLock(callId, p)
                Unit
            }
            7 -> {
                p as Boolean
                TransferFlagStore.setViewOnce(callId, p)
                Unit
            }
            8 -> {
                p as Boolean
                TransferFlagStore.setTransferLock(callId, p)
                Unit
            }
            else -> {
                // A case-sensitive test that p starts with callId and a colon; for callId "42",
                // "42:x" matches and "420:x" does not.
                p as String
                p.startsWith("$callId:", false)
            }
        }
    }
}
