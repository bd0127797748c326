package app.home

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The conversations selected in the home list, keyed by contact id. HomeViewModel.deleteSelected
 * deletes the conversations of the keys it holds at the time of the call.
 */
object ConversationSelection {
    val selected = MutableStateFlow<Map<String, Boolean>>(emptyMap())
}
