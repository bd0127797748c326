package editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

/** View model of an editor: [pendingValue] holds the value waiting to be applied, null when none. */
open class EditorViewModel : ViewModel() {
    val pendingValue: MutableState<Any?> = mutableStateOf(null)
}
