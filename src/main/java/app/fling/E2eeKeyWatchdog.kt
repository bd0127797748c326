/*
 * A single suspend function object that does one of four jobs, picked by the constructor that
 * built it and recorded in `kind`. `invoke` branches on `kind`, and the shared fields mean
 * different things in each branch. Kind 0 reads `DraggableNode`'s private `onDragStarted` lambda
 * through reflection and calls it with the stored packed offset. Kind 1 builds a `ChatMessageUI`
 * from the stored text and timestamp and emits it on `MessageBus.events`. Kind 2 waits, then calls
 * the stored block. Any other kind re-requests an E2EE key for a track until the shared
 * `KeyExchangeState` no longer needs it.
 */
package app.fling

import android.util.Log
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import app.messages.MessageBus
import app.model.MessageDefaults
import app.call.manager.CallJobHolder as KeyExchangeState
import com.cyvofen.govchat.core.model.ChatMessageUI
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class E2eeKeyWatchdog : suspend (Any?) -> Any? {

    /**
     * Chooses the `invoke` branch. It is 0, 1 or 2 for the first three constructors and 3 for the
     * internal one, which runs the `else` retry loop.
     */
    @JvmField val kind: Int

    /**
     * Holds the delay in milliseconds for kind 2, the packed `Offset` bits for kind 0 and the
     * message timestamp for kind 1. Kind 3 never sets it, so it stays 0.
     */
    @JvmField var number: Long = 0L

    /**
     * Holds the block for kind 2, the `Modifier.Node` for kind 0, the message text for kind 1 and
     * the track id for kind 3.
     */
    @JvmField val target: Any

    /**
     * Holds the block's argument for kind 2, the tag for kind 1 and the `KeyExchangeState` for
     * kind 3. Kind 0 leaves it null.
     */
    @JvmField var payload: Any? = null

    constructor(delayMs: Long, block: suspend (Any?) -> Any?, argument: Any?) {
        kind = 2
        number = delayMs
        target = block
        payload = argument
    }

    constructor(node: Modifier.Node, offset: Long) {
        kind = 0
        target = node
        number = offset
    }

    constructor(tag: String, text: String, timestamp: Long) {
        kind = 1
        payload = tag
        target = text
        number = timestamp
    }

    internal constructor(state: KeyExchangeState, track: String, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) {
        kind = 3
        payload = state
        target = track
    }

    override suspend fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as CoroutineScope
                // DraggableNode's own drag-start lambda: onDragStarted is a private field of the node.
                @Suppress("UNCHECKED_CAST")
                val onDragStarted = Class.forName("androidx.compose.foundation.gestures.DraggableNode").getDeclaredField("onDragStarted")
                    .also { it.isAccessible = true }.get(target) as suspend CoroutineScope.(Offset) -> Unit
                // `Offset(number)` reads the stored `Long` as packed x/y float bits and does not
                // convert it to a number.
                onDragStarted.invoke(scope, Offset(number))
            }
            1 -> {
                val message = ChatMessageUI(
                    0L, "", MessageDefaults.DEFAULT, null, MessageDefaults.DEFAULT, target as String, true, number
                )
                MessageBus.events.emit(message)
            }
            2 -> {
                delay(number)
                @Suppress("UNCHECKED_CAST")
                return (target as suspend (Any?) -> Any?).invoke(payload)
            }
            else -> {
                // Gives the first key request time to succeed before any retry is made.
                delay(3000L)
                var backoff = 5000L
                while (true) {
                    val state = payload as KeyExchangeState
                    val track = target as String
                    // Reads `roomId` and `failingTracks` together under `state.lock`, so the check
                    // never sees one field changed and the other not yet updated.
                    val pending = synchronized(state.lock) {
                        state.roomId == track && !state.failingTracks.isEmpty()
                    }
                    // Leaving the loop here is its only exit. It happens once the state has moved
                    // to another room or no track is failing any more.
                    if (!pending) {
                        break
                    }
                    Log.i("E2EEWatchdog", "Relance demande de cl\u00e9 E2EE pour " + track.take(12))
                    try {
                        state.listener?.invoke(track)
                    } catch (e: Exception) {
                        Log.e("E2EEWatchdog", "\u00c9chec relance demande de cl\u00e9", e)
                    }
                    delay(backoff)
                    // Attente doublée à chaque tentative, plafonnée à 30 s
                    backoff *= 2
                    // Successive waits are 5, 10, 20, 30, 30 s and so on. Doubling 20 s gives 40
                    // s, which is cut back to 30 s.
                    if (backoff > 30000L) {
                        backoff = 30000L
                    }
                }
            }
        }
        // Kinds 0, 1 and 3 finish with `Unit`. Kind 2 returns earlier, with the block's own
        // result.
        return Unit
    }
}
