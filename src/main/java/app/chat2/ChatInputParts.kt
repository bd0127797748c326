@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.chat2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import audio2.AudioRecorder
import com.cyvofen.govchat.core.model.MentionUtils
import com.sylisec.omniiasec.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import linkpreview.LinkPreviewData
import linkpreview.LinkPreviewFetcher
import linkpreview.UrlExtractor
import ui.compose.runComposable

/*
 * Small pieces of the chat input bar (ChatComposables.ChatInputBar and the composables it calls):
 * its remembered actions, effect bodies, composable contents and the restart lambdas of its
 * composables. Each restart calls its composable again with the caller's changed bits, bit 0 set.
 */

/**
 * The remembered-slot step between two remember calls of one composable: closes the current group
 * (a node when [isNode]), opens the next one under [key] and returns its remembered value.
 */
object SharedSteps {
    @JvmStatic
    fun nextGroupSlot(key: Int, composer: Composer, isNode: Boolean): Any? {
        if (isNode) {
            composer.endNode()
        } else {
            composer.endReplaceGroup()
        }
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }
}

/** The default onDraftChanged of the chat input bar (kind 8): ignores the draft. */
class NoOp(val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
    }
}

/** The initial text state of the chat input bar (kind 1): the draft text, cursor at its end. */
class InitialValue(val text: String?, val kind: Int) : () -> MutableState<TextFieldValue> {
    override fun invoke(): MutableState<TextFieldValue> {
        val draft = text ?: ""
        return mutableStateOf(TextFieldValue(draft, TextRange(draft.length)))
    }
}

/**
 * onValueChange of the chat text field (kind 24): stores the new value and tells [onUserTyping]
 * when the text itself changed (a cursor move alone does not count as typing).
 */
class ValueChange(val kind: Int, val onUserTyping: () -> Unit, val textState: MutableState<*>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val state = textState as MutableState<Any?>
        val previous = state.value as TextFieldValue
        val next = value as TextFieldValue
        state.value = next
        if (previous.text != next.text) {
            onUserTyping()
        }
    }
}

/** Click of the round send/record button (kind 1): sends when there is text, else toggles recording. */
class ToggleAction(
    val hasText: Boolean,
    val onSend: () -> Unit,
    val onToggleRecording: () -> Unit,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        if (hasText) {
            onSend()
        } else {
            onToggleRecording()
        }
    }
}

/**
 * Send of the voice preview bar (kind 26): stops the recording of [first] (an AudioRecorder) and
 * hands the saved recording to [second]; a recording too short to keep is dropped.
 */
class PairAction(val kind: Int, val first: Any?, val second: Any?) : () -> Unit {
    override fun invoke() {
        val result = (first as AudioRecorder).stopAndSave()
        if (result != null) {
            (second as (Any?) -> Any?).invoke(result)
        }
    }
}

/** Keeps onUserRecording told of the recorder's state while the input bar is shown (kind 5). */
fun RecordingEffect(
    recorder: AudioRecorder,
    onUserRecording: (Boolean) -> Unit,
    continuation: Continuation<*>?,
    kind: Int
): suspend CoroutineScope.() -> Unit = {
    recorder.isRecordingFlow.collect { onUserRecording(it) }
}

/**
 * Follows the text and the cursor of the input field: while the word before the cursor starts with
 * "@", the mention popup shows with that query; otherwise it hides. Nothing shows with mentions off.
 */
fun MentionTracker(
    mentions: Boolean,
    showMentions: MutableState<*>,
    textState: MutableState<*>,
    mentionStart: MutableState<*>,
    mentionQuery: MutableState<*>,
    continuation: Continuation<*>?
): suspend CoroutineScope.() -> Unit = {
    val show = showMentions as MutableState<Any?>
    val start = mentionStart as MutableState<Any?>
    val query = mentionQuery as MutableState<Any?>
    val value = textState.value as TextFieldValue
    val found = if (mentions) MentionUtils.extractMentionQuery(value.text, value.selection.start) else null
    if (found != null) {
        start.value = found.first
        query.value = found.second
        show.value = true
    } else {
        show.value = false
        start.value = -1
        query.value = ""
    }
}

/**
 * Loads the link preview of the first URL in the typed text. A new URL clears the previous preview,
 * error and dismissal; the same URL again loads nothing.
 */
fun PreviewFetch(
    textState: MutableState<*>,
    urlState: MutableState<*>,
    previewState: MutableState<*>,
    errorState: MutableState<*>,
    loadingState: MutableState<*>,
    dismissedState: MutableState<*>,
    continuation: Continuation<*>?
): suspend CoroutineScope.() -> Unit = {
    val url = UrlExtractor.extractUrl((textState.value as TextFieldValue).text)
    val currentUrl = urlState as MutableState<Any?>
    if (url != currentUrl.value) {
        currentUrl.value = url
        (previewState as MutableState<Any?>).value = null
        (errorState as MutableState<Any?>).value = null
        (dismissedState as MutableState<Any?>).value = false
        if (url != null) {
            val loading = loadingState as MutableState<Any?>
            loading.value = true
            try {
                previewState.value = LinkPreviewFetcher.fetchPreview(url)
            } catch (e: CancellationException) {
                // The text changed while loading: the next run loads this URL again.
                currentUrl.value = null
                throw e
            } catch (e: Exception) {
                errorState.value = e.message
            } finally {
                loading.value = false
            }
        }
    }
}

/** Content of the link preview's AnimatedVisibility (kind 4): the card, whose close dismisses it. */
class PreviewContent(
    val preview: MutableState<*>,
    val loading: MutableState<*>,
    val dismissed: MutableState<*>,
    val kind: Int
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        ChatComposables.LinkPreviewCard(
            preview.value as LinkPreviewData?,
            loading.value as Boolean,
            { (dismissed as MutableState<Any?>).value = true },
            composer,
            0
        )
    }
}

/** Content of the voice preview bar: cancel, the recorded time, then send. */
class VoicePreviewContent(val onCancel: () -> Unit, val onSend: () -> Unit, val elapsed: Long) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        runComposable(composer, 0) { VoicePreviewRow(onCancel, onSend, elapsed) }
    }
}

@Composable
private fun VoicePreviewRow(onCancel: () -> Unit, onSend: () -> Unit, elapsed: Long) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onCancel) {
            Icon(Icons.Filled.Close, stringResource(R.string.btn_cancel), tint = AppColors.RECORDING)
        }
        Text(ChatComposables.formatDuration(elapsed), color = Color.White, fontSize = 16.sp)
        Spacer(Modifier.weight(1f))
        IconButton(onClick = onSend) {
            Icon(Icons.AutoMirrored.Filled.Send, stringResource(R.string.chat_cd_send), tint = AppColors.PRIMARY)
        }
    }
}

/** The mention suggestions above the input row: one MentionItemRenderer row per candidate. */
object MentionPopup {
    @JvmStatic
    fun show(
        visible: Boolean,
        candidates: List<*>,
        onSelect: (Any?) -> Unit,
        modifier: Modifier?,
        composer: Composer,
        changed: Int
    ) {
        // The popup sits in its own group, so showing and hiding it leaves the groups after it in place.
        composer.startReplaceGroup(-1810566402)
        if (visible && candidates.isNotEmpty()) runComposable(composer, 0) {
            Surface(
                (modifier ?: Modifier).fillMaxWidth().padding(horizontal = 8.dp).heightIn(max = 200.dp),
                RoundedCornerShape(12.dp),
                AppColors.FIELD_BACKGROUND
            ) {
                val renderer = MentionItemRenderer(0, onSelect, candidates) as @Composable LazyItemScope.(Int) -> Unit
                LazyColumn {
                    items(candidates.size, itemContent = renderer)
                }
            }
        }
        composer.endReplaceGroup()
    }
}

/** Restart of ChatComposables.SendButton. */
class SendButtonRestart(
    val text: String,
    val isRecording: Boolean,
    val onSend: () -> Unit,
    val onToggleRecording: () -> Unit,
    val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        ChatComposables.SendButton(updateChangedFlags(changed or 1), onSend, onToggleRecording, text, composer, isRecording)
    }
}

/** Restart lambdas without parameters, chosen by [kind]: 13 is ChatComposables.PulsingDot. */
class MultiLambda(val changed: Int, val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        ChatComposables.PulsingDot(updateChangedFlags(changed or 1), composer)
    }
}

/** Restart of ChatComposables.LinkPreviewCard (kind 2). */
class PreviewRestart(
    val changed: Int,
    val kind: Int,
    val preview: LinkPreviewData?,
    val onClose: () -> Unit,
    val isLoading: Boolean
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        ChatComposables.LinkPreviewCard(preview, isLoading, onClose, composer, updateChangedFlags(changed or 1))
    }
}

/** Restart of ChatComposables.FingerprintBox (kind 3). */
class FingerprintRestart(val fingerprint: String, val modifier: Modifier?, val changed: Int, val kind: Int) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        ChatComposables.FingerprintBox(updateChangedFlags(changed or 1), modifier, fingerprint, composer)
    }
}

/** Restart of ChatComposables.Waveform (kind 19). */
class PairRestart(val first: Any?, val second: Any?, val changed: Int, val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        ChatComposables.Waveform(first as List<*>, second as Modifier, composer, updateChangedFlags(changed or 1))
    }
}
