package app.messaging3

class MapEmitter(
    private val kind: Int,
    private val pairs: Map<String, Any>
) {
    suspend fun emitPairs() {
        // Kinds 0 and 1 go to mutableMessages, and any other kind goes to handleMrmMessage.
        when(kind) {
            0 -> WebSocketManager.mutableMessages.emit(pairs)
            1 -> WebSocketManager.mutableMessages.emit(pairs)
            else -> WebSocketManager.handleMrmMessage(pairs)
        }
    }
}
