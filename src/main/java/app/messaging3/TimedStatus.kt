/*
 * Pairs a message status with a timestamp as an immutable value. DispatchFunction's branch 0
 * merges two of these, keeping the first when its status is READ and the second otherwise.
 */
package app.messaging3

import com.cyvofen.govchat.core.model.MessageStatus

class TimedStatus {
    val mStatus: MessageStatus
    val mTimestamp: Long

    constructor(status: MessageStatus, timestamp: Long) {
        this.mStatus = status
        this.mTimestamp = timestamp
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TimedStatus) {
            return false
        }
        val typedOther = other as TimedStatus
        // Status is compared by reference rather than equals, and the timestamp by value.
        return mStatus === typedOther.mStatus
                && mTimestamp == typedOther.mTimestamp
    }

    override fun hashCode(): Int {
        return 31 * mStatus.hashCode() + mTimestamp.hashCode()
    }

    override fun toString(): String {
        return "Entree(status=$mStatus, at=$mTimestamp)"
    }
}
