/*
 * Immutable value of a type, sender id and message id; equality and hashing use all three strings,
 * so equal triples match as set or map keys.
 */
package app.messaging3

class PendingAck {
    val mType: String
    val mSenderId: String
    val mMessageId: String

    constructor(type: String, senderId: String, messageId: String) {
        this.mType = type
        this.mSenderId = senderId
        this.mMessageId = messageId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PendingAck) {
            return false
        }
        val typedOther = other as PendingAck
        return (mType == typedOther.mType
                && mSenderId == typedOther.mSenderId
                && mMessageId == typedOther.mMessageId)
    }

    override fun hashCode(): Int {
        // Nests the 31 multiplier, giving type hash times 961, plus sender hash times 31, plus
        // message id hash.
        return (31 * (31 * mType.hashCode() + mSenderId.hashCode()) + mMessageId.hashCode())
    }

    override fun toString(): String {
        return "PendingAck(type=$mType, senderId=$mSenderId, messageId=$mMessageId)"
    }
}
