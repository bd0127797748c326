package app.contacts

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.main.GroupCallInfo
import app.security3.EncryptedPrefs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * App-level view model of the root composable: holds what an intent asks the shell to open (a chat,
 * a group call) until the navigation has handled it, and the stored pseudonym that the startup
 * route reads.
 */
class ContactRepository(app: Application) : AndroidViewModel(app) {

    // Chat to open, set by IntentRouter; the home route navigates to it and clears it.
    val targetChatId = MutableStateFlow<String?>(null)

    // Group call to open, set by IntentRouter; AppStateHandler handles it and clears it.
    val pendingGroupCall = MutableStateFlow<GroupCallInfo?>(null)
    val uiState: StateFlow<GroupCallInfo?> = pendingGroupCall.asStateFlow()

    // Read when the view model is made, so that null means no pseudonym is stored in gov_account.
    val pseudonym: StateFlow<String?> =
        MutableStateFlow(EncryptedPrefs.getString(app, "gov_account", "user_pseudonym")).asStateFlow()
}
