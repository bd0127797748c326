package app.messaging3

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Keeps group messages that arrived before the crypto layer was ready, on disk, until they can be
 * decrypted. The server still holds them (no ACK was sent), so the buffer only has to survive
 * until the next pass.
 */
object PendingMessageBuffer {

    private const val PREFS = "pending_mrm_buffer"
    private const val KEY = "messages"
    private val gson = Gson()

    /** Adds [data] to the buffer; a message id already buffered is not added twice. */
    @Synchronized
    fun buffer(context: Context, data: Map<String, Any?>) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val type = object : TypeToken<MutableList<Map<String, Any?>>>() {}.type
        val stored: MutableList<Map<String, Any?>> =
            runCatching { gson.fromJson<MutableList<Map<String, Any?>>>(prefs.getString(KEY, "[]"), type) }.getOrNull()
                ?: mutableListOf()
        val messageId = data["messageId"] as? String
        if (messageId != null && stored.any { it["messageId"] == messageId }) return
        stored.add(data)
        prefs.edit().putString(KEY, gson.toJson(stored)).apply()
    }

    /**
     * Once the crypto layer is ready (the vault open, sealed sender set up), the buffered messages
     * leave the buffer and go back, in their order, to the incoming envelopes; one still not ready
     * comes back to the buffer.
     */
    @Synchronized
    fun replay(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val type = object : TypeToken<List<Map<String, Any>>>() {}.type
        val stored: List<Map<String, Any>> =
            runCatching { gson.fromJson<List<Map<String, Any>>>(prefs.getString(KEY, "[]"), type) }.getOrNull() ?: emptyList()
        prefs.edit().remove(KEY).apply()
        stored.forEach { WebSocketManager.wsIncomingChannel.trySend(it) }
    }
}
