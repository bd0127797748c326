package app.service

import android.content.Context
import app.callservice.CallIntentSender

/**
 * Raises the incoming group call UI: CallService rings and posts the group invitation. The intent
 * is CallIntentSender's, which builds every CallService intent.
 */
object CallLauncher {

    fun showIncomingGroupCall(context: Context, groupId: String, groupName: String, callerName: String, isVideo: Boolean) =
        CallIntentSender.showIncomingGroupCall(context, groupId, groupName, callerName, isVideo)
}
