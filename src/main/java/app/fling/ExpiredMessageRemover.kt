package app.fling

import app.chat3.ChatViewModel
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.units.PackedVelocity
*/
import com.cyvofen.govchat.core.model.ChatMessageUI
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * kind 0 runs a fling through the dispatcher. kind 1 removes expired messages after a delay.
 */
class ExpiredMessageRemover : suspend (Any?) -> Any? {

    @JvmField val kind: Int

    @JvmField var delayMs: Long = 0L

    @JvmField var startTime: Long = 0L

    @JvmField val target: Any

    constructor(delayMs: Long, startTime: Long, store: ChatViewModel) {
        kind = 1
        this.delayMs = delayMs
        this.startTime = startTime
        target = store
    }

/* Library code that R8 merged here, not built (the library's own copy runs):
    constructor(driver: ScrollDriver) {
        kind = 0
        target = driver
    }
*/

    override suspend fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val driver = target as ScrollDriver
                val available = (p1 as PackedVelocity).packedValue
                val preConsumed = driver.flingDispatcher.preFling(available) as PackedVelocity
                val remaining = PackedVelocity.minus(available, preConsumed.packedValue)
                val left = (driver.fling(remaining) as PackedVelocity).packedValue
                val postConsumed = driver.flingDispatcher.postFling(PackedVelocity.minus(remaining, left), left) as PackedVelocity
                // The result is the velocity consumed. For example, with available 100, pre-fling
                // taking 20, fling leaving 30 and post-fling taking 10, the result is 100 - (30 -
                // 10) = 80.
                return PackedVelocity(PackedVelocity.minus(available, PackedVelocity.minus(left, postConsumed.packedValue)))
*/
            }
            else -> {
                val wait = delayMs - startTime
                // Waits at least 100 ms, even when the gap is zero or negative.
                delay(if (wait < 100L) 100L else wait)
                @Suppress("UNCHECKED_CAST")
                val messages = (target as ChatViewModel).participantsFlow as MutableStateFlow<Any?>
                while (true) {
                    val value = messages.value
                    val kept = ArrayList<Any?>()
                    for (item in value as List<*>) {
                        val message = item as ChatMessageUI
                        // A message with a null expiresAt is always kept.
                        val expiresAt = message.expiresAt
                        // Les messages dont l'échéance est passée sont retirés
                        if (expiresAt != null && expiresAt <= System.currentTimeMillis()) {
                            continue
                        }
                        kept.add(item)
                    }
                    // compareAndSet reruns the whole filter if the list changed in the meantime,
                    // so concurrent updates are not lost.
                    if (messages.compareAndSet(value, kept)) {
                        break
                    }
                }
            }
        }
        return Unit
    }
}
