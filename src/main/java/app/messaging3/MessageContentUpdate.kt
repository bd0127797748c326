/*
 * Holds replacement text for one message, identified by contact and message id.
 */
package app.messaging3

data class MessageContentUpdate(
    val contactId: String,
    val messageId: String,
    val newContent: String
)
