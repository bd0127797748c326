/*
 * Shows call alerts for one sender key through the given service's application context.
 * showIncomingCall resolves the caller name without refreshing, sends the incoming-call intent
 * action, then builds and posts the notification. showSenderNotification resolves the name the
 * same way and hands it to CallNotifications. Both are suspend functions, so the name lookup may
 * suspend the caller.
 */
package notifications

import android.app.NotificationManager
import android.content.Context

import app.callservice.CallIntentSender
import app.contacts.NameResolver
import app.notify.CallNotifications

import com.cyvofen.govchat.core.network.GovFCMService

class IncomingCallNotifier(private val key: String, private val service: GovFCMService) {

    suspend fun showIncomingCall() {
        // Résoudre le nom de l'appelant
        val callerName = NameResolver.resolveDisplayName(key, refresh = false)

        // Transmettre l'action d'appel entrant
        CallIntentSender.send(
            context = service.applicationContext,
            action = "ACTION_INCOMING_CALL",
            senderKey = key,
            logInfo = false
        )

        // Construire la notification avec eventType = true pour une notification entrante
        val notification = CallNotifications.buildIncomingCallNotification(
            context = service.applicationContext,
            senderKey = key,
            senderName = callerName,
            eventType = true // C'est un appel entrant
        )

        // Afficher la notification
        val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed ID 100 makes a new incoming call replace any notification still posted under
        // that ID instead of stacking a second one.
        notificationManager.notify(100, notification) // ID fixe
    }

    suspend fun showSenderNotification() {
        val callerName = NameResolver.resolveDisplayName(key, refresh = false)
        CallNotifications.showSenderNotification(
            context = service.applicationContext,
            senderKey = key,
            senderName = callerName
        )
    }
}
