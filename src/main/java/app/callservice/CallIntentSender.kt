package app.callservice

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat
import app.ralmero.DirectoryDao
import app.ralmero.SecureDatabase

/**
 * Builds the intents that drive CallService (com.cyvofen.govchat.core.services.CallService) and
 * sends them. The action names and extra keys are the ones CallService.onStartCommand reads.
 */
object CallIntentSender {

    private const val TAG = "CallIntentSender"

    // The service is named by class name, so this sender does not load the service class itself.
    private const val CALL_SERVICE = "com.cyvofen.govchat.core.services.CallService"

    /**
     * Actions for which CallService posts a notification and calls startForeground. Only these
     * are sent with startForegroundService; the others (hang-up, decline, stop) never reach
     * startForeground, so they go through startService.
     */
    private val FOREGROUND_ACTIONS = setOf(
        "ACTION_INCOMING_CALL",
        "ACTION_START_OUTGOING_CALL",
        "ACTION_ANSWER_CALL",
        "ACTION_ADHOC_INCOMING",
        "ACTION_GROUP_INCOMING",
        "ACTION_GROUP_JOINED",
    )

    private fun serviceIntent(context: Context, action: String): Intent =
        Intent(action).setClassName(context, CALL_SERVICE)

    private fun deliver(context: Context, intent: Intent) {
        if (intent.action in FOREGROUND_ACTIONS) {
            ContextCompat.startForegroundService(context, intent)
        } else {
            context.startService(intent)
        }
    }

    /**
     * Sends a P2P call action. targetId goes out as EXTRA_TARGET_ID (CallService falls back to the
     * pending caller when it is absent) and isVideo as EXTRA_IS_VIDEO.
     */
    @JvmStatic
    fun send(context: Context, action: String, targetId: String?, isVideo: Boolean) {
        val intent = serviceIntent(context, action).apply {
            if (targetId != null) putExtra("EXTRA_TARGET_ID", targetId)
            putExtra("EXTRA_IS_VIDEO", isVideo)
        }
        try {
            deliver(context, intent)
        } catch (e: Exception) {
            // Starting a service from the background can be refused by the system.
            Log.e(TAG, "Envoi de $action au CallService impossible: ${e.message}")
        }
    }

    /** Same intent as [send], under the name the push service uses. */
    @JvmStatic
    fun sendServiceAction(context: Context, action: String, targetId: String?, isVideo: Boolean) {
        send(context, action, targetId, isVideo)
    }

    /**
     * Ends whatever CallService is doing (ringing, its notification, its locks) before a call is
     * taken up elsewhere or the local call state is reset.
     */
    @JvmStatic
    fun send(context: Context) {
        stopCallService(context)
    }

    /** Java callers' name for [send] with a context alone. */
    @JvmStatic
    fun start(context: Context) {
        stopCallService(context)
    }

    /** Declines the P2P call that CallService is ringing for. */
    @JvmStatic
    fun declineCall(context: Context) {
        try {
            context.startService(serviceIntent(context, "ACTION_DECLINE_CALL"))
        } catch (e: Exception) {
            Log.e(TAG, "Refus d'appel impossible: ${e.message}")
        }
    }

    /** Tells CallService that a group call was joined, so it shows the ongoing group call. */
    @JvmStatic
    fun startGroupCall(context: Context, groupId: String, groupName: String, isVideo: Boolean) {
        val intent = serviceIntent(context, "ACTION_GROUP_JOINED").apply {
            putExtra("EXTRA_GROUP_ID", groupId)
            putExtra("EXTRA_GROUP_NAME", groupName)
            putExtra("EXTRA_IS_VIDEO", isVideo)
        }
        try {
            deliver(context, intent)
        } catch (e: Exception) {
            Log.e(TAG, "Démarrage du service d'appel de groupe impossible: ${e.message}")
        }
    }

    /** Tells CallService that a group call is ringing, so it rings and posts the invitation. */
    @JvmStatic
    fun showIncomingGroupCall(context: Context, groupId: String, groupName: String, callerName: String, isVideo: Boolean) {
        val intent = serviceIntent(context, "ACTION_GROUP_INCOMING").apply {
            putExtra("EXTRA_GROUP_ID", groupId)
            putExtra("EXTRA_GROUP_NAME", groupName)
            putExtra("EXTRA_CALLER_NAME", callerName)
            putExtra("EXTRA_IS_VIDEO", isVideo)
        }
        try {
            deliver(context, intent)
        } catch (e: Exception) {
            // Starting a service from the background can be refused by the system.
            Log.e(TAG, "Affichage de l'appel de groupe entrant impossible: ${e.message}")
        }
    }

    /** Stops CallService; its onDestroy stops the ringing and cancels its notifications. */
    @JvmStatic
    fun stopCallService(context: Context) {
        try {
            context.stopService(Intent().setClassName(context, CALL_SERVICE))
        } catch (e: Exception) {
            Log.e(TAG, "Arrêt du CallService impossible: ${e.message}")
        }
    }

    /**
     * Starts CallService ringing for an incoming P2P call from senderId. A refused start is logged
     * and dropped instead of crashing the push handler.
     */
    @JvmStatic
    fun safeShowIncomingCall(context: Context, senderId: String) {
        try {
            // The push does not tell the call's kind: it is recorded as audio
            // (PendingCallHolder.startP2p), and its ring answers as such.
            val intent = serviceIntent(context, "ACTION_INCOMING_CALL")
                .putExtra("EXTRA_TARGET_ID", senderId).putExtra("EXTRA_IS_VIDEO", false)
            deliver(context, intent)
        } catch (e: Exception) {
            Log.e(TAG, "Affichage de l'appel entrant impossible: ${e.message}")
        }
    }

    /**
     * Starts CallService ringing for an ad hoc group call invitation from senderId. The caller's
     * name is read only while the database is open, as CallService does for P2P calls; otherwise
     * the service shows its default name.
     */
    @JvmStatic
    fun safeShowIncomingAdHocCall(context: Context, senderId: String, groupId: String) {
        try {
            val callerName = if (SecureDatabase.isOpen()) DirectoryDao.getContactName(senderId) else null
            val intent = serviceIntent(context, "ACTION_ADHOC_INCOMING").apply {
                putExtra("EXTRA_ADHOC_ID", groupId)
                if (callerName != null) putExtra("EXTRA_CALLER_NAME", callerName)
                putExtra("EXTRA_IS_VIDEO", false)
            }
            deliver(context, intent)
        } catch (e: Exception) {
            Log.e(TAG, "Affichage de l'invitation d'appel de groupe impossible: ${e.message}")
        }
    }
}
