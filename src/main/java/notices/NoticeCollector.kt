package notices

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.groupcall.ToastEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows each short message of the group call screen in its snackbar, one after another: the text
 * of the event's string resource, formatted with its count.
 */
class NoticeCollector(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
) : FlowCollector<ToastEvent> {
    override suspend fun emit(value: ToastEvent) {
        snackbarHostState.showSnackbar(context.getString(value.messageRes, value.count))
    }
}
