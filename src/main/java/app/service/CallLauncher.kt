package app.service

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat

/**
 * Raises the incoming group call UI: CallService rings and posts the group invitation
 * ("ACTION_GROUP_INCOMING", with the extras its onStartCommand reads).
 */
object CallLauncher {

    fun showIncomingGroupCall(context: Context, groupId: String, groupName: String, callerName: String, isVideo: Boolean) {
        val intent = Intent("ACTION_GROUP_INCOMING")
            .setClassName(context, "com.cyvofen.govchat.core.services.CallService")
            .putExtra("EXTRA_GROUP_ID", groupId)
            .putExtra("EXTRA_GROUP_NAME", groupName)
            .putExtra("EXTRA_CALLER_NAME", callerName)
            .putExtra("EXTRA_IS_VIDEO", isVideo)
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            // Starting a service from the background can be refused by the system.
            Log.e("CallLauncher", "Affichage de l'appel de groupe entrant impossible: ${e.message}")
        }
    }
}
