/*
 * Holds a message body together with its reply, forwarding and transfer-lock details.
 */
package app.messaging3

data class ParsedWirePrefixes(
    val content: String,
    val replyToId: String?,
    val replyToContent: String?,
    val replyToSenderUUID: String?,
    val forwardedFrom: String?,
    val forwardCount: Int,
    val transferLocked: Boolean
)
