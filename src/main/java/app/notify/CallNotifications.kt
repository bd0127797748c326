package app.notify

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import app.contacts.NameResolver
import com.cyvofen.govchat.MainActivity
import com.cyvofen.govchat.core.services.CallService
import com.sylisec.omniiasec.R
import androidx.core.app.NotificationCompat.Builder as CallNotificationBuilder
import java.util.Locale
import java.util.regex.Pattern

/**
 * A PendingIntent is matched by its component, its action and its request code, never by its
 * extras. Each PendingIntent here gets its own request code so the answer, decline and return
 * intents do not replace each other. FLAG_IMMUTABLE stops the receiver from changing the extras,
 * and FLAG_UPDATE_CURRENT puts the newest extras into a PendingIntent that already exists.
 */
object CallNotifications {
    @JvmStatic
    fun cancelNotification(context: Context, id: Int) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(id)
    }

    @JvmStatic
    fun buildIncomingCallNotification(context: Context, targetId: String, displayName: String, isVideo: Boolean): Notification {
        // Résolution du nom
        val finalName = if (displayName.isBlank() || isUuid(displayName)) {
            NameResolver.getDisplayName(targetId)
        } else {
            displayName
        }

        // 1. Action pour Accepter (Lance l'activité)
        val answerIntent = Intent(context, MainActivity::class.java).apply {
            action = "ACTION_ANSWER_CALL"
            putExtra("EXTRA_TARGET_ID", targetId)
            putExtra("EXTRA_IS_VIDEO", isVideo)
            // NEW_TASK is needed because the activity is started from outside any activity.
            // SINGLE_TOP hands the intent to a MainActivity already on top instead of starting a
            // second one.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        val answerPendingIntent = PendingIntent.getActivity(context, 0, answerIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // 2. Action pour Refuser (Service)
        val hangupIntent = Intent(context, CallService::class.java).apply {
            action = "ACTION_HANGUP_CALL"
            putExtra("EXTRA_TARGET_ID", targetId)
        }
        val hangupPendingIntent = PendingIntent.getService(context, 1, hangupIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // 3. Intent pour l'ouverture plein écran
        val fullScreenIntent = Intent(context, MainActivity::class.java).apply {
            action = "ACTION_INCOMING_CALL"
            putExtra("EXTRA_TARGET_ID", targetId)
            putExtra("EXTRA_IS_VIDEO", isVideo)
            // CLEAR_TOP also removes any activities above an existing MainActivity, so the call
            // screen comes to the front.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val fullScreenPendingIntent = PendingIntent.getActivity(context, 2, fullScreenIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val type = if (isVideo) "video" else "vocal"

        return CallNotificationBuilder(context, "gov_chat_calls").apply {
            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            notification.icon = android.R.drawable.sym_call_incoming
            contentTitle = CallNotificationBuilder.limitText("Appel $type entrant")
            contentText = CallNotificationBuilder.limitText(finalName)
            priority = Notification.PRIORITY_MAX
            category = Notification.CATEGORY_CALL
            color = 0
            */
            setSmallIcon(android.R.drawable.sym_call_incoming)
            setContentTitle("Appel $type entrant")
            setContentText(finalName)
            setPriority(Notification.PRIORITY_MAX)
            setCategory(Notification.CATEGORY_CALL)
            setColor(0)

            // Lets the system open the call screen directly when the device is locked or idle, not
            // just post a banner.
            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            this.fullScreenIntent = fullScreenPendingIntent
            setFlag(Notification.FLAG_HIGH_PRIORITY, true)
            */
            setFullScreenIntent(fullScreenPendingIntent, true)
            // Ongoing and never auto-cancelled, so the call prompt stays until it is cancelled by
            // its id.
            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            setFlag(Notification.FLAG_ONGOING_EVENT, true)
            setFlag(Notification.FLAG_AUTO_CANCEL, false)
            */
            setOngoing(true)
            setAutoCancel(false)

            // Pattern in ms: wait 0, vibrate 1000, pause 500, vibrate 1000, which is 2.5 s in
            // total.
            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            notification.vibrate = longArrayOf(0, 1000, 500, 1000)
            */
            setVibrate(longArrayOf(0, 1000, 500, 1000))

            // Actions are shown in the order they are added, so decline appears before answer.
            addAction(android.R.drawable.ic_menu_close_clear_cancel, "REFUSER", hangupPendingIntent)
            addAction(android.R.drawable.ic_menu_call, "REPONDRE", answerPendingIntent)

            // Public visibility shows the caller name on the lock screen.
            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            visibility = Notification.VISIBILITY_PUBLIC
            */
            setVisibility(Notification.VISIBILITY_PUBLIC)
        }.build()
    }

    @JvmStatic
    fun buildOngoingCallNotification(context: Context, targetId: String, displayName: String, isVideo: Boolean): Notification {
        val finalName = if (displayName.isBlank() || isUuid(displayName)) {
            NameResolver.getDisplayName(targetId)
        } else {
            displayName
        }

        val hangupIntent = Intent(context, CallService::class.java).apply {
            action = "ACTION_HANGUP_CALL"
            putExtra("EXTRA_TARGET_ID", targetId)
        }
        // Request code 3 is also used by the outgoing-call hangup. Both intents are equal, so they
        // share one PendingIntent and the target extra is the most recently written one.
        val hangupPendingIntent = PendingIntent.getService(context, 3, hangupIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val returnIntent = Intent(context, MainActivity::class.java).apply {
            action = "ACTION_RETURN_TO_CALL"
            putExtra("EXTRA_TARGET_ID", targetId)
            putExtra("EXTRA_IS_VIDEO", isVideo)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // The outgoing-call return intent has the same action, so it uses request code 5 to stay a
        // separate PendingIntent.
        val returnPendingIntent = PendingIntent.getActivity(context, 4, returnIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        return CallNotificationBuilder(context, "gov_chat_call_status").apply {
            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            notification.icon = if (isVideo) android.R.drawable.ic_menu_camera else android.R.drawable.ic_menu_call
            contentTitle = CallNotificationBuilder.limitText(context.getString(R.string.notif_secure_call))
            contentText = CallNotificationBuilder.limitText("En ligne avec $finalName")
            */
            setSmallIcon(if (isVideo) android.R.drawable.ic_menu_camera else android.R.drawable.ic_menu_call)
            setContentTitle(context.getString(R.string.notif_secure_call))
            setContentText("En ligne avec $finalName")

            // Low priority, because this is a status notification for a call already in progress
            // and must not interrupt.
            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            priority = Notification.PRIORITY_LOW
            color = 0
            */
            setPriority(Notification.PRIORITY_LOW)
            setColor(0)

            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            contentIntent = returnPendingIntent
            setFlag(Notification.FLAG_ONGOING_EVENT, true)
            */
            setContentIntent(returnPendingIntent)
            setOngoing(true)

            addAction(android.R.drawable.ic_menu_close_clear_cancel, context.getString(R.string.notif_hangup), hangupPendingIntent)

            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            visibility = Notification.VISIBILITY_PUBLIC
            */
            setVisibility(Notification.VISIBILITY_PUBLIC)
        }.build()
    }

    @JvmStatic
    fun buildOutgoingCallNotification(context: Context, targetId: String, displayName: String, isVideo: Boolean): Notification {
        val finalName = if (displayName.isBlank() || isUuid(displayName)) NameResolver.getDisplayName(targetId) else displayName
        val hangupIntent = Intent(context, CallService::class.java).apply { action = "ACTION_HANGUP_CALL"; putExtra("EXTRA_TARGET_ID", targetId) }
        val hangupPendingIntent = PendingIntent.getService(context, 3, hangupIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val returnIntent = Intent(context, MainActivity::class.java).apply { action = "ACTION_RETURN_TO_CALL"; putExtra("EXTRA_TARGET_ID", targetId); putExtra("EXTRA_IS_VIDEO", isVideo); flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP }
        val returnPendingIntent = PendingIntent.getActivity(context, 5, returnIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        return CallNotificationBuilder(context, "gov_chat_call_status").apply {
            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            notification.icon = android.R.drawable.sym_action_call
            contentTitle = CallNotificationBuilder.limitText(context.getString(R.string.notif_outgoing_call))
            contentText = CallNotificationBuilder.limitText("Appel vers $finalName")
            */
            setSmallIcon(android.R.drawable.sym_action_call)
            setContentTitle(context.getString(R.string.notif_outgoing_call))
            setContentText("Appel vers $finalName")

            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            priority = Notification.PRIORITY_LOW
            setFlag(Notification.FLAG_ONGOING_EVENT, true)
            */
            setPriority(Notification.PRIORITY_LOW)
            setOngoing(true)

            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            contentIntent = returnPendingIntent
            */
            setContentIntent(returnPendingIntent)
            // Locale.ROOT keeps the uppercase result independent of the device locale.
            addAction(android.R.drawable.ic_menu_close_clear_cancel, context.getString(R.string.btn_cancel).uppercase(Locale.ROOT), hangupPendingIntent)
        }.build()
    }

    @JvmStatic
    fun isUuid(s: String): Boolean {
        // A canonical UUID is 32 hex digits plus 4 hyphens, which is 36 characters. This cheap
        // length check rejects most names before the regex runs. Both letter cases are accepted.
        if (s.length != 36) return false
        val regex = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")
        return regex.matcher(s).matches()
    }

    @JvmStatic
    fun showMessageNotification(context: Context, groupId: String, groupName: String, senderId: String, senderName: String) {
        val finalGroupName = if (groupName.isBlank() || isUuid(groupName)) NameResolver.getDisplayName(groupId) else groupName
        val finalSenderName = if (senderName.isBlank() || isUuid(senderName)) NameResolver.getDisplayName(senderId) else senderName
        val intent = Intent(context, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_SINGLE_TOP; putExtra("targetChatId", groupId) }
        val pendingIntent = PendingIntent.getActivity(context, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notification = CallNotificationBuilder(context, "gov_chat_messages").apply {
            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            this.notification.icon = android.R.drawable.ic_dialog_email
            contentTitle = CallNotificationBuilder.limitText(finalGroupName)
            contentText = CallNotificationBuilder.limitText("$finalSenderName: Nouveau message")
            priority = Notification.PRIORITY_HIGH
            category = Notification.CATEGORY_MESSAGE
            color = 0
            */
            setSmallIcon(android.R.drawable.ic_dialog_email)
            setContentTitle(finalGroupName)
            setContentText("$finalSenderName: Nouveau message")
            setPriority(Notification.PRIORITY_HIGH)
            setCategory(Notification.CATEGORY_MESSAGE)
            setColor(0)
            // Auto-cancel removes the notification once it is tapped.
            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            setFlag(Notification.FLAG_AUTO_CANCEL, true)
            contentIntent = pendingIntent
            */
            setAutoCancel(true)
            setContentIntent(pendingIntent)
            setSound(soundUri)
            // Pattern in ms: wait 0, vibrate 250, pause 100, vibrate 250.
            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            this.notification.vibrate = longArrayOf(0, 250, 100, 250)
            */
            setVibrate(longArrayOf(0, 250, 100, 250))
            setDefaults(Notification.DEFAULT_LIGHTS)
        }.build()

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // One untagged slot per group, so a new message replaces that group's previous
        // notification. Groups whose ids have the same hashCode share one slot.
        notificationManager.notify(groupId.hashCode(), notification)
    }

    @JvmStatic
    fun showSenderNotification(context: Context, senderId: String, senderName: String) {
        val finalName = if (senderName.isBlank() || isUuid(senderName)) NameResolver.getDisplayName(senderId) else senderName
        val intent = Intent(context, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP; putExtra("targetChatId", senderId) }
        val pendingIntent = PendingIntent.getActivity(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notification = CallNotificationBuilder(context, "gov_chat_messages").apply {
            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            this.notification.icon = android.R.drawable.ic_dialog_email
            contentTitle = CallNotificationBuilder.limitText(finalName)
            contentText = CallNotificationBuilder.limitText(context.getString(R.string.notif_new_message))
            priority = Notification.PRIORITY_HIGH
            category = Notification.CATEGORY_MESSAGE
            color = 0
            setFlag(Notification.FLAG_AUTO_CANCEL, true)
            contentIntent = pendingIntent
            */
            setSmallIcon(android.R.drawable.ic_dialog_email)
            setContentTitle(finalName)
            setContentText(context.getString(R.string.notif_new_message))
            setPriority(Notification.PRIORITY_HIGH)
            setCategory(Notification.CATEGORY_MESSAGE)
            setColor(0)
            setAutoCancel(true)
            setContentIntent(pendingIntent)
            setSound(soundUri)
            /* Library code inlined here (NotificationCompat.Builder's setters), not built (the library's own copy runs):
            this.notification.vibrate = longArrayOf(0, 250, 100, 250)
            */
            setVibrate(longArrayOf(0, 250, 100, 250))
            setDefaults(Notification.DEFAULT_LIGHTS)
        }.build()

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Keyed by the tag senderId with the fixed id 102, so there is one notification per
        // sender. Tagged notifications never clash with the untagged ids posted above, even when a
        // hash equals 102.
        notificationManager.notify(senderId, 102, notification)
    }
}
