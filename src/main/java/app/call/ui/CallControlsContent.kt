/*
 * Returns composable content for an animated visibility scope that reads the microphone, camera
 * and speaker flags from the passed uiState, remembers callbacks from CallControlAction kinds 6 to
 * 10 keyed on the view model, and hands everything to ComposeUiHelpers.CallControlsScreen. Exactly
 * one of the moderation controls and the raise-hand control is built, chosen by estModerateur. The
 * passed uiState is read on each recomposition, while the callbacks read the view model's own
 * uiState only when pressed.
 */
package app.call.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat2.ComposeUiHelpers
import app.groupcall.GroupCallViewModel
import app.groupcall.ui.MainRaiseControl
import app.groupcall.ui.ModerationControls
import app.security3.SessionManager
import com.cyvofen.govchat.core.model.GroupCallUiState

/**
 * Orchestre l'affichage de la barre de contrôles d'appel.
 *
 * Passe tous les paramètres à [ComposeUiHelpers.CallControlsScreen]
 * et centralise ici les lambdas appelant [GroupCallViewModel].
 *
 * @param viewModel       ViewModel exposant l'état UI et les commandes appel.
 */
fun CallControlsContent(
    viewModel: GroupCallViewModel,
    couperTousSaufInitiateurLabel: Int,
    uiState: MutableState<GroupCallUiState>,
): @Composable AnimatedVisibilityScope.() -> Unit = {

    val isMicEnabled = uiState.value.isMicEnabled
    val isCameraEnabled = uiState.value.isCameraEnabled
    val isSpeakerOn = uiState.value.isSpeakerOn

    val enBOOTSTRAP: () -> Unit = remember(viewModel) { CallControlAction(viewModel, 6) }
    val lancerMesure: () -> Unit = remember(viewModel) { CallControlAction(viewModel, 7) }
    val toggleSpeaker: () -> Unit = remember(viewModel) { CallControlAction(viewModel, 8) }
    val encoute: () -> Unit = remember(viewModel) { CallControlAction(viewModel, 9) }
    val onhangUp: () -> Unit = remember(viewModel) { CallControlAction(viewModel, 10) }
    val mdif: Modifier = Modifier.padding(top = 16.dp, bottom = 32.dp)

    val modereturn: ModerationControls?
    if (uiState.value.estModerateur) {
        // Mains levées des autres participants
        val nMdmLevees = uiState.value.participants.count { it.mainLevee && !it.isLocal }

        // The initiator-removal entry is offered only to the owner, and only when an initiator
        // exists, is not the signed-in user and has not already been removed.
        val isAdjacent2 = uiState.value.estProprietaire &&
                uiState.value.initiatorId != null &&
                uiState.value.initiatorId != SessionManager.userId &&
                !uiState.value.moderationInitiateurRetiree

        // coupes takes the integer label supplied by the caller, and the four moderation callbacks
        // only open confirmation state through kinds 11 to 14.
        modereturn = ModerationControls(
            mainsLevees = nMdmLevees,
            coupes = couperTousSaufInitiateurLabel,
            peutRetirerInitiateur = isAdjacent2,
            onCouperTousSauf = remember(viewModel) { CallControlAction(viewModel, 11) },
            onRendreLaParole = remember(viewModel) { CallControlAction(viewModel, 12) },
            onRendreLaParoleATous = remember(viewModel) { CallControlAction(viewModel, 13) },
            onRetirerInitiateur = remember(viewModel) { CallControlAction(viewModel, 14) },
        )
    } else {
        modereturn = null
    }

    val isAdjacent3: MainRaiseControl? = if (!uiState.value.estModerateur) {
        // levee shows the flag from the passed uiState, whereas kind 15 reads the view model's
        // uiState at click time to decide the new raised-hand state.
        val maMainLevee = uiState.value.maMainLevee
        MainRaiseControl(
            onBasculer = remember(viewModel) { CallControlAction(viewModel, 15) },
            levee = maMainLevee,
        )
    } else {
        null
    }

    ComposeUiHelpers.CallControlsScreen(
        isMicEnabled,
        isCameraEnabled,
        isSpeakerOn,
        enBOOTSTRAP,
        lancerMesure,
        toggleSpeaker,
        encoute,
        onhangUp,
        mdif,
        modereturn,
        isAdjacent3,
    )
}
