package app.home

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.contacts.NameResolver
import app.messaging3.WebSocketManager
import app.ralmero.CallHistoryDao
import app.tasks.SuspendTask
import app.ralmero.SecureDatabase
import app.security3.SessionManager
import com.cyvofen.govchat.core.model.CallTypeUI
import com.cyvofen.govchat.core.model.CallUI
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.core.model.HomeUiState
import com.cyvofen.govchat.core.model.MentionUtils
import com.cyvofen.govchat.data.remote.api.RestClient
import com.sylisec.omniiasec.R
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Creating the model starts several background pulls, each in its own coroutine.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "HomeViewModel"

        /** Restarts the contact-list load of [viewModel] (see [restartJob]). */
        fun restartJob(viewModel: HomeViewModel) = viewModel.restartJob()
    }

    internal val _homeState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _homeState.asStateFlow()

    // --- STOCKAGE ---
    private val _files = MutableStateFlow<List<String>>(emptyList())
    val files: StateFlow<List<String>> = _files.asStateFlow()

    private val _pendingFiles = MutableStateFlow<List<String>>(emptyList())
    val pendingFiles: StateFlow<List<String>> = _pendingFiles.asStateFlow()

    // --- CONTACTS ---
    internal val _contacts = MutableStateFlow<List<ContactUI>>(emptyList())
    val contacts: StateFlow<List<ContactUI>> = _contacts.asStateFlow()

    // --- EVENEMENTS ---
    internal val _events = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val snackbarMessages: SharedFlow<String> = _events.asSharedFlow()

    // Map contactId → lastTimestamp
    private val lastSummaryTimestamp = ConcurrentHashMap<String, Long>()

    private val pendingUploads = ConcurrentHashMap<String, File>()

    private var activeJob: Job? = null

    // --- APPELS ---
    internal val _callHistory = MutableStateFlow<List<CallUI>>(emptyList())
    val callHistory: StateFlow<List<CallUI>> = _callHistory.asStateFlow()

    /** Contacts of the directory (is_contact = 1), as DirectoryDao.getContacts gives them. */
    internal val _directoryContacts = MutableStateFlow<List<ContactUI>>(emptyList())

    /** The directory contacts as call targets, for the contact picker of the calls tab. */
    val availableContacts: StateFlow<List<CallUI>> = _directoryContacts
        .map { list ->
            list.map { contact ->
                CallUI(contact.id, contact.name, "", contact.name.take(1), CallTypeUI.OUTGOING, null, System.currentTimeMillis(), false)
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // --- SAISIE ---
    /** Running expiry job of each conversation's typing label, keyed by conversation id. */
    val typingJobs = ConcurrentHashMap<String, Job>()

    /** Typing or recording label shown in place of the last message, keyed by conversation id. */
    val typingLabels = ConcurrentHashMap<String, String>()

    val context: Context get() = getApplication<Application>()

    /** The running contact-list load; restartJob cancels it before starting the next one. */
    private var contactsJob: Job? = null

    /**
     * The heartbeat, category and link-share pulls each run in their own coroutine, with no order
     * between them or the IO pull below.
     */
    init {
        loadFiles()
        // Pull séquentiel des MK et BDGs
        viewModelScope.launch(Dispatchers.IO) {
            // BDGs are pulled before missing group keys are synced, in one coroutine. Each step
            // catches its own failure, so the second one always runs.
            try {
                app.appstart4.SyncManager.pullBdgs()
            } catch (e: Exception) {
                android.util.Log.w(TAG, "Pull BDGs échoué (non bloquant): ${e.message}")
            }
            try {
                app.game4.GroupKeyManager.syncAllMissingKeys(getApplication<Application>())
            } catch (e: Exception) {
                android.util.Log.w(TAG, "SyncAllMissingKeys échoué (non bloquant): ${e.message}")
            }
        }

        // Démarrer la surveillance de la connectivité serveur
        viewModelScope.launch { WebSocketManager.startHeartbeat() }

        // Pull des catégories depuis le serveur
        viewModelScope.launch { app.appstart4.SyncManager.pullCategories() }

        // Pull des liens partagés depuis le serveur
        viewModelScope.launch { app.appstart4.SyncManager.pullLinkShares(getApplication<Application>()) }
    }

    // ── Supprime les fichiers sur le serveur ; un échec n'interrompt pas la suite ──
    private suspend fun deleteFilesFromServer(fileIds: List<String>) {
        var deleted = 0
        var failed = 0
        // A thrown call counts as a failure, like an unsuccessful response, and the loop moves on
        // to the next id.
        for (fileId in fileIds) {
            try {
                val response = RestClient.api.deleteFile(fileId)
                if (response.isSuccessful) deleted++ else failed++
            } catch (e: Exception) {
                Log.w(TAG, "Erreur suppression serveur $fileId: ${e.message}")
                failed++
            }
        }
    }

    /**
     * Construit le texte d'apercu pour la liste de conversations.
     *
     * Masque les identifiants de fichier techniques (cyvofen_voice_xxx, fileId, etc.)
     * pour ne pas afficher un code brut ou un lien a l'utilisateur.
     *
     * Regles d'affichage :
     *   - FILE_PENDING:cyvofen_voice_* → "Envoi vocal..."
     *   - cyvofen_voice_* sans prefixe → "Message vocal"
     *   - Fichier marque "FILE:" → texte de la ressource file_attachment
     *   - Fichier marque "FILE_PENDING:" → "Envoi de fichier..."
     *   - Message marque "SKD:" → "Message securise"
     *   - Texte normal → MentionUtils.toDisplayText
     */
    internal fun buildPreview(text: String?): String {
        // Null, empty or whitespace-only text gives an empty preview.
        if (text == null || text.isBlank()) return ""
        // Voice ids are checked before the FILE prefixes, so "FILE:cyvofen_voice_1" shows "Message
        // vocal", not the attachment string.
        if (text.contains("cyvofen_voice_")) {
            return if (text.startsWith("FILE_PENDING:")) "Envoi vocal..." else "Message vocal"
        }
        if (text.startsWith("FILE:")) {
            return getApplication<Application>().getString(R.string.file_attachment)
        }
        if (text.startsWith("FILE_PENDING:")) return "Envoi de fichier..."
        if (text.startsWith("SKD:")) return "Message securise"
        return MentionUtils.toDisplayText(text)
    }

    // ── Charge les conversations en BDD (annule le chargement précédent) ─────
    @Synchronized
    private fun refreshConversations() {
        // Cancelling the previous load stops an older, slower query from overwriting a newer list.
        activeJob?.cancel()
        activeJob = viewModelScope.launch {
            val conversations = MessagingProvider.historyDao.getConversations()
            _homeState.update { state -> state.copy(
                conversations = conversations.map { it.copy(preview = buildPreview(it.lastMessage)) }
            ) }
        }
    }

    // ── Rafraîchit les conversations ──
    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            refreshConversations()
        }
        // The list draws the contact rows (their previews and unread counts): they are loaded again
        // too, once the session is fully authenticated (a locked app has its database closed).
        if (SessionManager.isFullyAuthenticated()) restartJob()
    }

    // ── Synchronise les contacts depuis le serveur ──────────────────────────
    fun loadContacts() {
        viewModelScope.launch(Dispatchers.IO) {
            app.appstart4.SyncManager.pullContacts()
        }
    }

    // ── Supprimer les conversations sélectionnées ────────────────────────────
    fun deleteSelected() {
        // With the database closed, nothing is deleted and the running load is left alone.
        if (!SecureDatabase.isOpen()) return
        synchronized(this) { activeJob?.cancel() }
        // The selection is read now, so changes made after this call don't affect what gets
        // deleted.
        val selection = ConversationSelection.selected.value
        viewModelScope.launch(Dispatchers.IO) {
            selection.keys.forEach { contactId ->
                try { MessagingProvider.historyDao.deleteConversation(contactId) } catch (_: Exception) {}
            }
            // Reloads once all deletions are done, replacing the load cancelled above.
            refreshConversations()
        }
    }

    /**
     * Cancels the running contact-list load and starts a new one (SuspendTask kind 5) with the
     * current presence map, so the latest load always wins. A load whose database the lock closes
     * under it (SessionManager.lockSession) is dropped; the unlock loads the list again.
     */
    fun restartJob() {
        contactsJob?.cancel()
        @Suppress("UNCHECKED_CAST")
        val load = SuspendTask(this, WebSocketManager.presence.value, null, 5) as suspend CoroutineScope.() -> Unit
        contactsJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                load()
            } catch (e: IllegalStateException) {
                if (SecureDatabase.isOpen()) throw e
            }
        }
    }

    /** Reloads the call history (the 50 newest calls) with each contact's display name. */
    fun syncFiles() {
        viewModelScope.launch(Dispatchers.IO) {
            _callHistory.value = CallHistoryDao.getRecentCalls().map { entry ->
                entry.toCallUI(NameResolver.getDisplayName(entry.contactId))
            }
        }
    }

    fun loadFiles() {
        viewModelScope.launch(Dispatchers.IO) {
            _files.value = MessagingProvider.historyDao.getFileIds()
        }
    }

    /**
     * Observes the stores the home lists depend on (HomeSyncCoroutine cases 0 to 11, each in its
     * own coroutine for the life of the model) and the typing events, then loads the directory
     * contacts (case 13) and runs the initial sync (case 14).
     */
    init {
        for (case in 0..11) {
            viewModelScope.launch { HomeSyncCoroutine(case, this@HomeViewModel).run() }
        }
        viewModelScope.launch { WebSocketManager.callEvents.collect(TypingIndicatorCollector(this@HomeViewModel, this)) }
        viewModelScope.launch(Dispatchers.IO) { HomeSyncCoroutine(13, this@HomeViewModel).run() }
        viewModelScope.launch(Dispatchers.IO) { HomeSyncCoroutine(14, this@HomeViewModel).run() }
    }
}
