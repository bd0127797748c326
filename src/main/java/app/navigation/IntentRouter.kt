package app.navigation

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.call.OpenCallScreen
import app.call3.NotificationHelper
import app.call5.CallViewModel
import app.call6.CallDecision
import app.call6.CallIdHolder
import app.call6.PendingCallHolder
import app.callservice.CallIntentSender
import app.groupcall.GroupCallViewModel
import app.contacts.ContactRepository
import app.main.GroupCallInfo
import app.ralmero.SecureDatabase
import java.net.URLEncoder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Routeur d'Intent :
 * Analyse les actions reçues lors du lancement de l'application (ex: Notifications, Réponse à un appel)
 * et déclenche les actions de navigation ou de démarrage de service associées.
 */
@Composable
fun IntentRouter(
    intent: Intent?,
    context: Context,
    navController: NavController,
    incomingViewModel: ContactRepository,
    viewModel: CallViewModel,
    groupCallViewModel: GroupCallViewModel
) {
    // Restarts whenever the Intent or NavController instance changes. A null Intent does nothing.
    LaunchedEffect(intent, navController) {
        val actualIntent = intent ?: return@LaunchedEffect
        val action = actualIntent.action

        // ── Retour vers un appel en cours ────────────────────────────────────
        if (action == "ACTION_RETURN_TO_CALL") {
            if (actualIntent.getStringExtra("navigate_to") == "group_call") {
                val gId  = actualIntent.getStringExtra("group_id")   ?: ""
                val gNom = actualIntent.getStringExtra("group_name") ?: ""
                val isV  = actualIntent.getBooleanExtra("EXTRA_IS_VIDEO", false)

                NotificationHelper.isDeviceLocked()
            } else {
                NotificationHelper.isDeviceLocked()
                // The one-to-one call's screen comes back over the route shown; a group call's
                // screen stays over the app while its call lasts.
                OpenCallScreen.open()
            }
            return@LaunchedEffect
        }

        // ── Ad-hoc : écouter l'invitation entrante ───────────────────────────
        if (action == "ACTION_ADHOC_INCOMING") {
            val adhocId    = actualIntent.getStringExtra("EXTRA_ADHOC_ID")    ?: ""
            val callerName = actualIntent.getStringExtra("EXTRA_CALLER_NAME") ?: "Appel de groupe"
            val isVideo    = actualIntent.getBooleanExtra("EXTRA_IS_VIDEO", false)

            // Navigation happens only while the database is open. Otherwise the invitation is
            // dropped here without being stored.
            if (SecureDatabase.isOpen()) {
                // Passage par l'écran d'appel de groupe entrant
                val nomEncode = URLEncoder.encode(callerName, "UTF-8")
                navController.navigate("incoming_group_call/$adhocId/$nomEncode/$isVideo") { launchSingleTop = true }
            }
            return@LaunchedEffect
        }

        // ── Ad-hoc : accepter l'invitation ───────────────────────────────────
        if (action == "ACTION_ADHOC_ACCEPT") {
            val adhocId = actualIntent.getStringExtra("EXTRA_ADHOC_ID") ?: ""
            val isVideo = actualIntent.getBooleanExtra("EXTRA_IS_VIDEO", false)

            // When unlocked, the invitation is accepted right away. When locked, only the
            // acceptance and its video flag are kept for after authentication.
            if (SecureDatabase.isOpen()) {
                CallIntentSender.send(context)
                PendingCallHolder.clear()
                // MainScope is not tied to this effect, so leaving the composition does not cancel
                // the acceptance.
                MainScope().launch { groupCallViewModel.acceptAdHocInvitation(adhocId) }
            } else {
                PendingCallHolder.markAccepted(isVideo)
            }
            return@LaunchedEffect
        }

        // Lire EXTRA_TARGET_ID avant de détruire l'action
        val callAction = actualIntent.action
        if (callAction == "ACTION_ANSWER_CALL" || callAction == "ACTION_INCOMING_CALL" || callAction == "ACTION_DECLINE_CALL") {
            // Mémoriser l'appel P2P entrant
            if (callAction == "ACTION_ANSWER_CALL" || callAction == "ACTION_INCOMING_CALL" || callAction == "ACTION_DECLINE_CALL") {
                // Stored before the action is cleared below. The video flag defaults to true here,
                // unlike the other branches.
                PendingCallHolder.p2pCallerId = actualIntent.getStringExtra("EXTRA_TARGET_ID")
                PendingCallHolder.incoming = actualIntent.getBooleanExtra("EXTRA_IS_VIDEO", true)
                PendingCallHolder.kind = CallIdHolder.P2P
                PendingCallHolder.timestamp = System.currentTimeMillis()
            }
            // Clearing the action stops a rerun on the same Intent object from handling the call
            // twice. The later branches still use the local callAction.
            actualIntent.action = null // Consommation immédiate de l'action
        }

        // ── Navigation depuis 'targetChatId' (sélection de contact ou deep link) ───────────────
        actualIntent.getStringExtra("targetChatId")?.let { targetId ->
            // Mise à jour UNIQUEMENT si non vide
            if (!targetId.isBlank()) {
                // Blank ids are ignored so an existing target chat is not overwritten.
                incomingViewModel.targetChatId.value = targetId
            }
        }

        // ── Appel de groupe (réunion ou invitation entrante) ────────────────
        actualIntent.getStringExtra("navigate_to")?.let { destination ->
            if (destination == "group_call") {
                // Both destinations end by removing navigate_to, so a rerun does not queue the
                // group call again.
                val gId  = actualIntent.getStringExtra("group_id")
                val gNom = actualIntent.getStringExtra("group_name") ?: ""
                // Uniquement si on a un ID de groupe valide
                if (!gId.isNullOrBlank()) {
                    // Opening a group call counts as already accepted. The incoming_group_call
                    // branch leaves acceptance to the user.
                    incomingViewModel.pendingGroupCall.value = GroupCallInfo(gId, gNom, false, false)
                    PendingCallHolder.markAccepted(actualIntent.getBooleanExtra("EXTRA_IS_VIDEO", false))
                }
            } else if (destination == "incoming_group_call") {
                val gId  = actualIntent.getStringExtra("group_id")
                val gNom = actualIntent.getStringExtra("group_name") ?: ""
                val isVideo = actualIntent.getBooleanExtra("EXTRA_IS_VIDEO", false)
                if (!gId.isNullOrBlank()) {
                    // Signale l'invitation d'appel de groupe entrante
                    incomingViewModel.pendingGroupCall.value = GroupCallInfo(gId, gNom, true, isVideo)
                    // On n'appelle PAS markAccepted()
                }
            }
            // On supprime l'extra navigate_to
            actualIntent.removeExtra("navigate_to")
        }

        // ── Répondre à un appel 1-à-1 ──────────────────────────────────────
        if (callAction == "ACTION_ANSWER_CALL") {
            val isVideo = actualIntent.getBooleanExtra("EXTRA_IS_VIDEO", false)
            // Marked before the database check so the answer survives a pending authentication.
            PendingCallHolder.markAccepted(isVideo)

            if (SecureDatabase.isOpen()) {
                // Session déverrouillée -> On accepte
                viewModel.acceptCall(isVideo)
            } else {
                Log.d("AppNavigation", "Action ANSWER -> en attente d'authentification")
            }
            return@LaunchedEffect
        }


        // ── Refuser un appel 1-à-1 ─────────────────────────────────────────
        if (callAction == "ACTION_DECLINE_CALL") {
            // DECLINE is set only when nothing has been decided yet, so an earlier decision is not
            // overwritten.
            if (PendingCallHolder.responseState == CallDecision.NONE) {
                PendingCallHolder.responseState = CallDecision.DECLINE
            }
            // Launched in viewModelScope so rejecting the call outlives this effect.
            viewModel.viewModelScope.launch { viewModel.rejectCall(context) }
            return@LaunchedEffect
        }
    }
}
