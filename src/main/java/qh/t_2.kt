package qh

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import audio2.AudioRecorder

/**
 * onDispose of the chat input bar's DisposableEffect(Unit) (app/ui/chat/ActionLambda kind 6,
 * built by app.chat2.ChatComposables.ChatInputBar). The original body is not in the tree; this is
 * the plainest form its captures allow: when the bar leaves the screen, a recording still running
 * is discarded ([AudioRecorder.cancel]) and [onUserRecording] is told false, and the text in the
 * field is handed to [draftCallback] as the conversation's draft (the send path hands it "" the
 * same way, app.chat.TaskRunner kind 21).
 */
class t_2(
    private val recorder: AudioRecorder,
    private val onUserRecording: (Any?) -> Any?,
    private val draftCallback: (Any?) -> Any?,
    private val textState: MutableState<*>,
) : DisposableEffectResult {

    override fun dispose() {
        if (recorder.isRecordingFlow.value) {
            recorder.cancel()
            onUserRecording(false)
        }
        draftCallback((textState.value as TextFieldValue).text)
    }
}
