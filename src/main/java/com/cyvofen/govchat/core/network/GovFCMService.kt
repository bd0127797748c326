package com.cyvofen.govchat.core.network

import android.app.NotificationManager
import android.content.Context
import android.util.Log
import app.call3.CallManager
import app.callservice.CallIntentSender
import app.call6.PendingCallHolder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cyvofen.govchat.ui.common.UIStateTracker
import app.ralmero.SecureDatabase
import app.groupcall.GroupCallViewModel
import app.tasks3.IceCredentialsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import notifications.CallPushDeduper
import app.messaging3.WebSocketManager
import app.security3.EncryptedPrefs
import app.security3.SessionManager
import state.P2pCallState

/**
 * GovFCMService — Firebase Cloud Messaging
 *
 * Dispatches incoming pushes (calls, call cancellations, messages, account deletion).
 */
class GovFCMService : FirebaseMessagingService() {
    /**
     * Pushes without a "type" are dropped. A missing "sender_uuid" becomes "", which the blank
     * checks below reject. A missing or non-numeric "ts" reaches the deduper as 0.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val data     = message.data
        val type     = data["type"] ?: return
        val senderId = data["sender_uuid"] ?: ""
        val groupId  = data["group_id"]
        val callId   = data["call_id"]
        val tsMillis = data["ts"]?.toLongOrNull() ?: 0L

        // Account wiped on the backend — wipe local state and bail.
        if (type == "ACCOUNT_DELETED") {
            Log.w("GovFCMService", "FCM ACCOUNT_DELETED reçu — auto-wipe local")
            // Account deletion is handled before the enrolment check below, so the wipe runs even
            // when no account UUID is stored.
            scope.launch { app.session.AppDataWiper.wipeAppData(applicationContext, null) }
            return
        }

        // Ignore pushes while no account is enrolled (logged out).
        val accountUuid = EncryptedPrefs.getString(applicationContext, "gov_account", "user_uuid")
        if (accountUuid == null) {
            Log.w("GovFCMService", "FCM $type ignoré — aucun compte enregistré (déconnecté)")
            return
        }

        // Any push starts the real-time channel. The call-oriented push types
        // also prefetch TURN/STUN credentials.
        WebSocketManager.coldStart(applicationContext)
        // Credentials are prefetched before the dispatch, so this also happens for call pushes the
        // deduper later drops.
        if (type == "INCOMING_CALL" ||
            type == "INCOMING_ADHOC_CALL" ||
            type == "INCOMING_GROUP_CALL") {
            IceCredentialsManager.prefetch(applicationContext)
        }

        when (type) {

            // ── Appel entrant ─────────────────────────────────────────
            "INCOMING_CALL" -> {
                if (senderId.isBlank()) return

                // Drop duplicate or stale pushes, and pushes arriving while a
                // call is already active.
                if (!CallPushDeduper.shouldRing(applicationContext, tsMillis, callId) ||
                    CallManager.active) return

                // The pending peer is recorded before the UI launch, so a CALL_CANCELLED arriving
                // right after can match it.
                PendingCallHolder.startP2p(senderId, false)
                scope.launch { CallIntentSender.safeShowIncomingCall(applicationContext, senderId) }
            }

            // ── Annulation d'appel ────────────────────────────────────
            "CALL_CANCELLED" -> {
                if (senderId.isBlank()) return
                // Mark the cancelled call as seen so a late retransmit of it is dropped.
                CallPushDeduper.markHandled(applicationContext, callId)
                // Once a call is in progress, a cancellation push never tears it down.
                if (P2pCallState.isInCall) return
                // Only tear down the pending call if it comes from this caller.
                if (PendingCallHolder.p2pCallerId == senderId) {
                    PendingCallHolder.clear()
                    CallIntentSender.sendServiceAction(
                        applicationContext, "ACTION_STOP_LOCAL_CALL", null, true)
                    // Dismiss the call notification.
                    val nm = getSystemService(
                        Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Notification id 100 is also cancelled by ADHOC_CALL_CANCELLED.
                    nm.cancel(100)
                }
            }

            // ── Annulation d'appel de groupe ──────────────────────────
            "ADHOC_CALL_CANCELLED" -> {
                // Prefer the server call_id; fall back to the group id the push carries.
                CallPushDeduper.markHandled(applicationContext, callId ?: groupId)
                // markSeen has already run, so a cancellation without group_id is still recorded
                // when it carries a call_id.
                if (groupId == null) return
                // A cancellation for a group other than the pending ad-hoc one is ignored.
                if (PendingCallHolder.adhocCallerId != groupId) return
                PendingCallHolder.clear()
                CallIntentSender.stopCallService(this)
                val nm = getSystemService(
                    Context.NOTIFICATION_SERVICE) as NotificationManager
                nm.cancel(100)
            }

            // ── Signal système ────────────────────────────────────────
            "SYSTEM_EVENT" -> {
                // Nothing to do here.
            }

            // ── Nouveau message ───────────────────────────────────────
            "NEW_MESSAGE" -> {
                // Only when the app is in the background and the database is closed.
                if (!UIStateTracker.isAppInForeground() &&
                    !SecureDatabase.isOpen()) {
                    // In the foreground, or with the database open, no sync is queued here; only
                    // the coldStart above runs.
                    scope.launch {
                        com.cyvofen.govchat.core.messaging.P2POutboxScheduler
                            .queueWakeSync(applicationContext)
                    }
                }
            }

            // ── Nouveau message de groupe ─────────────────────────────
            "NEW_GROUP_MESSAGE" -> {
                if (!UIStateTracker.isAppInForeground() &&
                    !SecureDatabase.isOpen()) {
                    scope.launch {
                        com.cyvofen.govchat.core.messaging.P2POutboxScheduler
                            .queueWakeSync(applicationContext)
                    }
                }
            }

            // ── Annulation d'appel de groupe (legacy FCM) ─────────────
            "GROUP_CALL_CANCELLED" -> {
                CallPushDeduper.markHandled(applicationContext, callId)
                // The legacy cancellation is ignored while a group call flow is active, and only
                // stops a pending call for the same group.
                if (!GroupCallViewModel.inCallFlow.value) {
                    if (groupId != null) {
                        if (PendingCallHolder.groupId == groupId) {
                            CallIntentSender.stopCallService(this)
                            PendingCallHolder.clear()
                        }
                    }
                }
            }

            // ── Appel de groupe (INCOMING_ADHOC_CALL) ─────────────────
            "INCOMING_ADHOC_CALL" -> {
                // The dedupe key falls back to groupId when call_id is missing, matching the
                // markSeen key in ADHOC_CALL_CANCELLED.
                if (groupId == null) return
                // Drop stale / duplicate pushes, and pushes arriving during an active call.
                if (!CallPushDeduper.shouldRing(
                        applicationContext, tsMillis, callId ?: groupId) ||
                    CallManager.active) return
                // The invitation is recorded before the UI launch, so the incoming screen joins it
                // as an ad hoc call once the app is unlocked.
                PendingCallHolder.startAdhoc(groupId, false)
                scope.launch {
                    CallIntentSender.safeShowIncomingAdHocCall(
                        applicationContext, senderId, groupId)
                }
            }

            // ── Appel de groupe (INCOMING_GROUP_CALL) ─────────────────
            "INCOMING_GROUP_CALL" -> {
                if (!CallPushDeduper.shouldRing(applicationContext, tsMillis, callId) ||
                    groupId == null || CallManager.active) return
                // The pending group call is recorded before the UI launch, as the socket path records
                // it while the app is locked: GROUP_CALL_CANCELLED matches it, and the unlocked app
                // opens the group's incoming call screen ("Groupe" is NameResolver's default name).
                PendingCallHolder.startGroup(groupId, "Groupe", "", false)
                scope.launch {
                    CallIntentSender.safeShowIncomingAdHocCall(
                        applicationContext, senderId, groupId)
                }
            }
        }
    }

    /**
     * The token is kept both in the session and in encrypted prefs.
     */
    override fun onNewToken(token: String) {
        SessionManager.setPushToken(token)
        EncryptedPrefs.putString(applicationContext, "gov_account", "fcm_token", token)
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the others. The property is
     * initialised at construction, before any callback uses it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
