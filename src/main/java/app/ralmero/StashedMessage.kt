/*
 * Holds one stashed group message with its sender device and retry count.
 */
package app.ralmero

data class StashedMessage(
    val stashId: Long,
    val groupId: String,
    val senderId: String,
    val senderDeviceId: Int,
    val messageId: String,
    val payload: String,
    val timestamp: Long,
    val retryCount: Int
)
