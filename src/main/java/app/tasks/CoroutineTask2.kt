package app.tasks

import android.content.Context
import android.util.Log
import app.messaging3.WebSocketManager
import app.ralmero.MessageDao
import database.PendingDeleteStore
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine bodies of the messaging layer; kind picks the body, [first] is its captured value.
 * - 11 (ConnectionWatcher, once the socket is CONNECTED and the database open; [first] is the
 *   application Context): the delete-for-everyone orders kept while the database was closed are
 *   applied now and acknowledged to their sender; an order that still cannot be applied is kept.
 */
class CoroutineTask2(
    val first: Any?,
    val continuation: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            11 -> applyPendingDeletes(first as Context)
            else -> throw IllegalStateException("CoroutineTask2: kind $kind inconnu")
        }
    }

    private fun applyPendingDeletes(context: Context) {
        val pending = PendingDeleteStore.drain(context)
        if (pending.isEmpty()) return
        var applied = 0
        for (signal in pending) {
            val messageId = signal["messageId"] as? String ?: continue
            if (MessageDao.deleteMessageForEveryone(messageId)) {
                applied++
                val senderId = signal["senderId"] as? String
                if (senderId != null) WebSocketManager.sendDeliveryAck(senderId, messageId)
            } else {
                PendingDeleteStore.save(context, signal)
            }
        }
        Log.i("WebSocketManager", "MESSAGE_DELETE en tampon appliqués: $applied/${pending.size}")
    }
}
