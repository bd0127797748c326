package app.home

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.messaging3.WebSocketManager
import app.ralmero.SecureDatabase
import com.cyvofen.govchat.core.model.HomeUiState
import com.cyvofen.govchat.core.model.MentionUtils
import com.cyvofen.govchat.data.remote.api.RestClient
import com.sylisec.omniiasec.R
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Creating the model starts several background pulls, each in its own coroutine.
 */
class HomeViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
        private const val TAG = "HomeViewModel"
    }

    private val _homeState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _homeState.asStateFlow()

    // --- STOCKAGE ---
    private val _files = MutableStateFlow<List<String>>(emptyList())
    val files: StateFlow<List<String>> = _files.asStateFlow()

    private val _pendingFiles = MutableStateFlow<List<String>>(emptyList())
    val pendingFiles: StateFlow<List<String>> = _pendingFiles.asStateFlow()

    // --- CONTACTS ---
    private val _contacts = MutableStateFlow<List<String>>(emptyList())
    val contacts: StateFlow<List<String>> = _contacts.asStateFlow()

    // --- EVENEMENTS ---
    private val _events = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val snackbarMessages: SharedFlow<String> = _events.asSharedFlow()

    // Map contactId → lastTimestamp
    private val lastSummaryTimestamp = ConcurrentHashMap<String, Long>()

    private val pendingUploads = ConcurrentHashMap<String, File>()

    private var activeJob: Job? = null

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
    private fun buildPreview(text: String?): String {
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
    private fun refreshConversations() {
        // Cancelling the previous load stops an older, slower query from overwriting a newer list.
        activeJob?.cancel()
        activeJob = viewModelScope.launch {
            val conversations = MessagingProvider.historyDao.getConversations()
            _homeState.value = _homeState.value.copy(
                conversations = conversations.map { it.copy(preview = buildPreview(it.lastMessage)) }
            )
        }
    }

    // ── Rafraîchit les conversations ──
    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            refreshConversations()
        }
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
        activeJob?.cancel()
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

    fun loadFiles() {
        viewModelScope.launch(Dispatchers.IO) {
            _files.value = MessagingProvider.historyDao.getFileIds()
        }
    }

}
