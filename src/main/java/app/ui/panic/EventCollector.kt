/*
 * Collects a flow and writes each emission into a shared MutableState, in one of two modes chosen
 * by the constructor. In mode 0, loading, success and error results become unlock states, and the
 * success key's SHA-256 digest is compared with the session's stored value. In mode 1, the state
 * is treated as a Boolean latch.
 */
package app.ui.panic

import app.calls.coroutines.ByteArrayUtils
import app.runner2.ErrorResult
import app.runner2.Loading as RunnerPending
import app.runner2.KeyResult as RunnerResult
import app.runner2.SuccessResult
import app.security3.SessionManager
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import java.security.MessageDigest

internal class EventCollector private constructor(
    private val mode: Int,
    private val onVerified: () -> Unit,
    private val state: MutableState<Any?>
) : FlowCollector<Any?> {

    /**
     * Argument order alone picks the mode. With the callback first, this constructor gives mode 0.
     */
    constructor(onVerified: () -> Unit, state: MutableState<Any?>) : this(0, onVerified, state)

    constructor(state: MutableState<Any?>, onVerified: () -> Unit) : this(1, onVerified, state)

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> when (val result = value as RunnerResult) {
                is RunnerPending -> state.value = PendingState
                is SuccessResult -> {
                    val candidate = result.masterKey
                    val stored = SessionManager.masterKey
                    var isActive = false
                    if (stored != null) {
                        val hash = MessageDigest.getInstance("SHA-256").digest(candidate)
                        // A null stored value or a length mismatch leaves isActive false. For
                        // example, a 16-byte stored value never matches a 32-byte digest.
                        if (stored.size == hash.size) {
                            // Constant-time comparison against the stored hash
                            var diff = 0
                            for (i in stored.indices) {
                                // Each byte XOR is OR-ed in, so diff stays 0 only when every byte
                                // matches.
                                diff = diff or (stored[i].toInt() xor hash[i].toInt())
                            }
                            if (diff == 0) {
                                isActive = true
                            }
                        }
                    }
                    // The candidate key is wiped after hashing, whether or not it matched.
                    ByteArrayUtils.zeroize(result.masterKey)
                    state.value = if (isActive) UnlockedState else LockedState
                    if (isActive) {
                        onVerified()
                    }
                }
                is ErrorResult -> state.value = FailedState(result.message)
            }
            else -> {
                // onVerified runs only on the first false-to-true change.
                if (!(state.value as Boolean)) {
                    state.value = true
                    onVerified()
                }
            }
        }
    }
}
