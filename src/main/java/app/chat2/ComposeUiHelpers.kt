package app.chat2

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.coroutines.TtlManager
import app.groupcall.ui.ControlsLayout
import app.groupcall.ui.MainRaiseControl
import app.groupcall.ui.ModerationControls
import app.ui.theme.AppColors
import com.sylisec.omniiasec.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.TextButton

/**
 * Composables of the chat and call screens that Java code calls as static members
 * (ComposeUiHelpers.Xxx(..., composer, changed)) and Kotlin code through the object.
 */
object ComposeUiHelpers {

    /**
     * The disappearing-message line under the chat input (ChatScreenContent4): the conversation's
     * effective TTL, its own setting or else the global one (TtlManager.getEffectiveTtl), shown as
     * "Current: 5 minutes". Nothing is shown while the conversation's messages do not expire. The
     * value is read again when the global settings change.
     */
    @JvmStatic
    @Composable
    fun TtlDisplayLabel(conversationId: String?) {
        val globalSettings = TtlManager.globalTtlState.collectAsState().value
        // A change of the conversation's own lifetime (TtlManager's change signal) reads it again too.
        val ownChanges = remember { mutableIntStateOf(0) }
        LaunchedEffect(conversationId) {
            TtlManager.changeSignalsFlow.collect { if (it == conversationId) ownChanges.intValue++ }
        }
        val ttl = remember(conversationId, globalSettings, ownChanges.intValue) {
            if (conversationId.isNullOrEmpty()) null else TtlManager.getEffectiveTtl(conversationId)
        }
        if (ttl == null || ttl <= 0L) {
            return
        }
        // The durations the TTL settings offer have their own labels; any other value is shown in
        // whole minutes.
        val duration = when (ttl) {
            300000L -> stringResource(R.string.settings_ttl_5min)
            600000L -> stringResource(R.string.settings_ttl_10min)
            900000L -> stringResource(R.string.settings_ttl_15min)
            1800000L -> stringResource(R.string.settings_ttl_30min)
            3600000L -> stringResource(R.string.settings_ttl_1h)
            7200000L -> stringResource(R.string.settings_ttl_2h)
            else -> "${ttl / 60000L} min"
        }
        Text(
            text = stringResource(R.string.contact_ttl_current, duration),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 2.dp),
            color = AppColors.textMuted,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * The group call's control row: microphone, speaker, video, the camera switch while the camera
     * is on, the moderation controls for a moderator or the raise-hand control for everyone else,
     * and hang up ([ControlsLayout]). The row is laid out for the width it is given: below the
     * width its buttons need, they shrink.
     */
    @JvmStatic
    @Composable
    fun CallControlsScreen(
        isMicEnabled: Boolean,
        isCameraEnabled: Boolean,
        isSpeakerOn: Boolean,
        onToggleMic: () -> Unit,
        onToggleCamera: () -> Unit,
        onToggleSpeaker: () -> Unit,
        onSwitchCamera: () -> Unit,
        onHangUp: () -> Unit,
        modifier: Modifier,
        moderation: ModerationControls?,
        raise: MainRaiseControl?,
    ) {
        val content = ControlsLayout(
            isCameraEnabled,
            moderation,
            raise,
            isMicEnabled,
            onToggleMic,
            isSpeakerOn,
            onToggleSpeaker,
            onToggleCamera,
            onSwitchCamera,
            onHangUp,
        )
        BoxWithConstraints(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            content.invoke(this, currentComposer, 0)
        }
    }

    /**
     * ConfirmDialogButtons, under the name its caller gives it.
     * The composable's body is not in the tree and no caller says what it draws (its only trace
     * is the restart lambda app/ui/panic/PinComposableWithCallbacks kind 6); this is the
     * plainest form of a composable that takes two callbacks: a row of two text buttons, the
     * first callback under "Confirm" and the second under "Cancel", in the order of its
     * neighbours there (ResetConfirmDialog(onConfirmReset, onDismiss)).
     */
    @JvmStatic
    @Composable
    fun ConfirmDialogButtons(first: () -> Unit, second: () -> Unit) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = second) { Text(stringResource(R.string.btn_cancel)) }
            TextButton(onClick = first) { Text(stringResource(R.string.btn_confirm)) }
        }
    }
}
