/*
 * Holds one call history record and converts it into the two shapes other layers use: a full
 * field-by-field copy as call message data, and a row for the calls list. The row conversion picks
 * a single call type, formats the duration as minutes and seconds, and builds initials from the
 * display name passed in.
 */
package app.ralmero

import com.cyvofen.govchat.core.model.CallMessageData
import com.cyvofen.govchat.core.model.CallTypeUI
import com.cyvofen.govchat.core.model.CallUI
import java.util.Locale

data class CallHistoryEntry(
    val id: Long,
    val contactId: String,
    val isVideo: Boolean,
    val isOutgoing: Boolean,
    val isMissed: Boolean,
    val durationSeconds: Int,
    val timestamp: Long,
    val callId: String? = null,
    val isGroup: Boolean = false,
    val groupId: String? = null,
    val initiatorId: String? = null,
    val isEnded: Boolean = false,
    val participants: Int = 0
) {
    fun toCallMessageData(): CallMessageData {
        return CallMessageData(
            id = id,
            contactId = contactId,
            isVideo = isVideo,
            isOutgoing = isOutgoing,
            isMissed = isMissed,
            durationSeconds = durationSeconds,
            timestamp = timestamp,
            callId = callId,
            isGroup = isGroup,
            groupId = groupId,
            initiatorId = initiatorId,
            isEnded = isEnded,
            participants = participants
        )
    }

    fun toCallUI(displayName: String): CallUI {
        // Video takes precedence over direction, so an outgoing video call shows as VIDEO and
        // OUTGOING or INCOMING apply only to voice calls.
        val type = when {
            isVideo -> CallTypeUI.VIDEO
            isOutgoing -> CallTypeUI.OUTGOING
            else -> CallTypeUI.INCOMING
        }
        // Missed or zero-length calls get no duration. Minutes are not capped at 59, so 3725
        // seconds gives 62 and 5, shown as "62:05".
        val duration = if (isMissed || durationSeconds == 0) null else {
            val m = durationSeconds / 60
            val s = durationSeconds % 60
            String.format(Locale.getDefault(), "%02d:%02d", m, s)
        }
        // The row is keyed by contact id rather than entry id, and the initials are the first two
        // characters uppercased, so "ab" gives "AB" and a one-letter name gives one letter.
        return CallUI(
            id = contactId,
            name = displayName,
            title = "",
            initials = displayName.take(2).uppercase(),
            type = type,
            duration = duration,
            timestamp = timestamp,
            isMissed = isMissed,
            isOutgoing = isOutgoing
        )
    }
}
