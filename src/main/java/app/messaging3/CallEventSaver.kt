/*
 * Saves one call event to the local call history and then handles what follows from it. save
 * builds a CallEventData from the constructor values and picks the history key: the group id, or
 * the other person's id for a one-to-one call. "started" inserts a row and records the partner
 * pairing, while "ended" and "missed" update a matching row or insert one. It then refreshes the
 * conversation preview and emits the key to callUpdates. Last, it may hang up a pending call and
 * sends a delivery acknowledgement.
 */
package app.messaging3

import app.callservice.CallIntentSender
import app.ralmero.CallHistoryDao
import app.util.StringUtils
import com.cyvofen.govchat.core.model.CallEventData
import com.cyvofen.govchat.core.services.CallService

/**
 * Holds one call event's fields, the local user's id (which decides direction) and the peer id and
 * key used for the acknowledgement.
 */
class CallEventSaver(
    private val callId: String,
    private val isVideo: Boolean,
    private val isGroup: Boolean,
    private val groupId: String?,
    private val initiatorId: String,
    private val recipientId: String?,
    private val status: String,
    private val durationSeconds: Int,
    private val participants: Int,
    private val timestamp: Long,
    private val myUserId: String,
    private val peerKey: String?,
    private val peerUserId: String
) {
    suspend fun save() {
        val callData =
            CallEventData(
                callId,
                isVideo,
                isGroup,
                groupId,
                initiatorId,
                recipientId,
                status,
                durationSeconds,
                participants,
                timestamp
            )

        // The other party is whichever side is not the local user. With initiatorId "A",
        // recipientId "B" and myUserId "A" it is "B", and with myUserId "B" it is "A". Group calls
        // get null.
        val otherUserId = if (callData.isGroup) null else {
            if (callData.initiatorId == myUserId) callData.recipientId else callData.initiatorId
        }

        CallHistoryDao.run {
            val db = app.ralmero.SecureDatabase.getDatabase()
            // With no database the whole history step is skipped, but the hangup and
            // acknowledgement below still run.
            if (db != null) {
                try {
                    // A group call with a null groupId also gets a null otherUserId, so targetId
                    // is null and nothing is written, previewed or emitted.
                    val targetId = callData.groupId.takeIf { callData.isGroup } ?: otherUserId
                    if (targetId != null) {
                        val isOutgoing = callData.initiatorId == myUserId

                        // Only these three statuses write to the table. Any other status skips the
                        // writes but still updates the preview, records the event and emits below.
                        when (callData.status) {
                            "ended" -> {
                                val values = android.content.ContentValues().apply {
                                    put("duration_seconds", callData.duration)
                                    put("is_missed", 0)
                                    put("is_ended", 1)
                                    if (callData.participants > 0) put("participants", callData.participants)
                                }
                                // update returns the number of changed rows, so 0 means no row
                                // carries this call id yet.
                                val updatedById = db.update("call_history", values, "call_id = ?", arrayOf(callData.callId))
                                if (updatedById == 0) {
                                    val valuesByPartner = android.content.ContentValues().apply {
                                        put("duration_seconds", callData.duration)
                                        put("is_missed", 0)
                                        put("call_id", callData.callId)
                                        put("is_ended", 1)
                                        if (callData.participants > 0) put("participants", callData.participants)
                                    }
                                    // Fallback: adopt an unfinished row for the same contact (zero
                                    // duration, not missed) whose timestamp is within 120000 of
                                    // this event's, and stamp it with this call id. A row at
                                    // 1000000 matches an event at 1090000 (difference 90000) but
                                    // not one at 1150000.
                                    val updatedByPartner = db.update(
                                        "call_history", valuesByPartner,
                                        "contact_id = ? AND duration_seconds = 0 AND is_missed = 0 AND ABS(timestamp - ?) < 120000",
                                        arrayOf(targetId, callData.timestamp.toString())
                                    )
                                    // Insert a complete row only when neither update matched. With
                                    // CONFLICT_IGNORE, a constraint conflict skips the row instead
                                    // of throwing.
                                    if (updatedByPartner == 0) {
                                        val insertValues = android.content.ContentValues().apply {
                                            put("call_id", callData.callId)
                                            put("contact_id", targetId)
                                            put("is_video", if (callData.isVideo) 1 else 0)
                                            put("is_outgoing", if (isOutgoing) 1 else 0)
                                            put("is_missed", 0)
                                            put("is_group", if (callData.isGroup) 1 else 0)
                                            put("group_id", callData.groupId)
                                            put("initiator_id", callData.initiatorId)
                                            put("duration_seconds", callData.duration)
                                            put("participants", callData.participants)
                                            put("timestamp", callData.timestamp)
                                            put("is_read", 1)
                                            put("is_ended", 1)
                                        }
                                        db.insertWithOnConflict("call_history", null, insertValues, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE)
                                    }
                                }
                            }
                            "missed" -> {
                                // Marked unread so the missed call can show as new. The stored
                                // duration is left as it is.
                                val values = android.content.ContentValues().apply {
                                    put("is_missed", 1)
                                    put("is_read", 0)
                                    put("is_ended", 1)
                                }
                                val updatedById = db.update("call_history", values, "call_id = ?", arrayOf(callData.callId))
                                if (updatedById == 0) {
                                    val valuesByPartner = android.content.ContentValues().apply {
                                        put("is_missed", 1)
                                        put("is_read", 0)
                                        put("call_id", callData.callId)
                                        put("is_ended", 1)
                                    }
                                    // Uses the same time-window match as ended calls, turning the
                                    // matched row into a missed one with this call id.
                                    val updatedByPartner = db.update(
                                        "call_history", valuesByPartner,
                                        "contact_id = ? AND duration_seconds = 0 AND is_missed = 0 AND ABS(timestamp - ?) < 120000",
                                        arrayOf(targetId, callData.timestamp.toString())
                                    )
                                    if (updatedByPartner == 0) {
                                        val insertValues = android.content.ContentValues().apply {
                                            put("call_id", callData.callId)
                                            put("contact_id", targetId)
                                            put("is_video", if (callData.isVideo) 1 else 0)
                                            put("is_outgoing", if (isOutgoing) 1 else 0)
                                            put("is_missed", 1)
                                            put("is_group", if (callData.isGroup) 1 else 0)
                                            put("group_id", callData.groupId)
                                            put("initiator_id", callData.initiatorId)
                                            put("duration_seconds", 0)
                                            put("timestamp", callData.timestamp)
                                            put("is_read", 0)
                                        }
                                        db.insertWithOnConflict("call_history", null, insertValues, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE)
                                    }
                                }
                            }
                            "started" -> {
                                // Pairing is recorded only for one-to-one calls whose partner and
                                // call id are both non-blank.
                                val partnerId = if (!callData.isGroup) targetId else null
                                if (partnerId != null && !StringUtils.isBlankOrNull(partnerId) && !StringUtils.isBlankOrNull(callData.callId)) {
                                    app.call3.CallPairFlows.pairsFlow.value += (partnerId to callData.callId)
                                }
                                // Inserts only when no row has this call id, so a repeated
                                // "started" leaves the first row and its timestamp unchanged.
                                val cursor = db.rawQuery("SELECT COUNT(*) FROM call_history WHERE call_id = ?", arrayOf(callData.callId))
                                val exists = cursor.use { it.moveToFirst() && it.getInt(0) > 0 }
                                if (!exists) {
                                    val contentValues = android.content.ContentValues().apply {
                                        put("call_id", callData.callId)
                                        put("contact_id", targetId)
                                        put("is_video", if (callData.isVideo) 1 else 0)
                                        put("is_outgoing", if (isOutgoing) 1 else 0)
                                        put("is_missed", 0)
                                        put("is_group", if (callData.isGroup) 1 else 0)
                                        put("group_id", callData.groupId)
                                        put("initiator_id", callData.initiatorId)
                                        put("duration_seconds", 0)
                                        put("timestamp", callData.timestamp)
                                        put("is_read", 1)
                                    }
                                    db.insertWithOnConflict("call_history", null, contentValues, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE)
                                }
                            }
                        }

                        // Missed and outgoing gives "Pas de réponse", and missed and incoming
                        // gives "Appel manqué". Any other status gives "Appel sortant" or "Appel
                        // entrant" by direction.
                        val missedText = if (callData.status == "missed") {
                            if (isOutgoing) "Pas de réponse" else "Appel manqué"
                        } else {
                            if (isOutgoing) "Appel sortant" else "Appel entrant"
                        }

                        // Met à jour l'aperçu de la conversation avec le texte de l'appel
                        app.chat.util.AppDataUtils.updateConversationIfNewer(targetId, missedText, null)

                        StringUtils.recordEvent(8, callData.callId)

                        // Notifie les observateurs de l'historique des appels
                        callUpdates.tryEmit(targetId)
                    }
                } catch (e: Exception) {
                    // Errors in the history step are logged and swallowed, so save still goes on
                    // to the hangup and acknowledgement.
                    android.util.Log.e("CallDAO", "Erreur saveOrUpdateCallEvent", e)
                }
            }
        }

        // Raccroche l'appel en attente correspondant une fois l'appel manqué ou terminé
        if ((status == "missed" || status == "ended") && !app.calls.ChatScreens.inviteReady) {
            val pendingCallerId = app.call6.PendingCallHolder.p2pCallerId
            // Hangs up only when the pending caller is one side of this call. With pending caller
            // "B", a call between "A" and "B" matches, and an unrelated call leaves the pending
            // call in place.
            if (pendingCallerId != null && (pendingCallerId == callData.initiatorId || pendingCallerId == callData.recipientId)) {
                app.call6.PendingCallHolder.clear()
                // The holder has already been cleared, so with no application context the pending
                // call is dropped without a hangup intent.
                app.messaging3.WebSocketManager.appContext?.let { context ->
                    CallService.hangupEvents.let { CallIntentSender.send(context, "ACTION_HANGUP_CALL", null, true) }
                }
            }
        }

        // Accusé de réception
        if (peerKey != null && peerUserId.isNotEmpty()) {
            WebSocketManager.sendDeliveryAck(peerUserId, peerKey)
        }

        // Runs even when the database was missing or targetId was null.
        StringUtils.recordEvent(8, callId)
    }
}
