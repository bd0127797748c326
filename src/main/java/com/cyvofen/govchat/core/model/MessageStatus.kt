/*
 * Delivery state of a message with its integer code; unknown codes map back to SENDING.
 */
package com.cyvofen.govchat.core.model

enum class MessageStatus(val value: Int) {
    SENDING(0),
    SENT(1),
    DELIVERED(2),
    READ(3),
    FAILED(4);

    companion object {
        fun from(value: Int): MessageStatus =
            entries.find { it.value == value } ?: SENDING
    }
}
