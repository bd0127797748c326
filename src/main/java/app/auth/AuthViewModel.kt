package app.auth

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.crypto.KeyProvider
import app.database.DatabaseOwner
import app.runner2.ErrorResult
import app.runner2.Loading as PendingResult
import app.runner2.KeyResult as RunnerResult
import app.runner2.SuccessResult
import app.runner2.YubiKeyRepository
import app.security3.EncryptedPrefs
import app.security3.SecurityMode
import app.security3.SessionManager
import com.cyvofen.govchat.core.model.AuthState
import com.sylisec.omniiasec.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unlock.UnlockTask
import java.security.MessageDigest

/**
 * AuthViewModel — Orchestrateur de l'authentification.
 *
 * Le mode de sécurité choisi est persisté dans les préférences ("gov_security").
 */
class AuthViewModel(app: Application) : AndroidViewModel(app) {

    val repository = YubiKeyRepository(app)
    internal val keyProvider = KeyProvider(app)

    @JvmField internal val mutableState = MutableStateFlow<AuthState>(AuthState.Waiting)
    internal val _state get() = mutableState
    val state: StateFlow<AuthState> = _state.asStateFlow()

    // Vrai pendant une tentative de connexion
    @JvmField internal val mutableBusy = MutableStateFlow(false)
    internal val _busy get() = mutableBusy
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    // ── États observés par l'UI ──
    // Vrai pendant la configuration d'une méthode de sécurité.
    val yubikeyEnabled: MutableState<Boolean> = mutableStateOf(false)
    // Mode de sécurité sélectionné.
    val securityMode: MutableState<SecurityMode?> = mutableStateOf(null)
    // Indique qu'une opération est en cours.
    val loading: MutableState<Boolean> = mutableStateOf(false)

    // Empêche une double inscription simultanée
    @Volatile @JvmField internal var registering = false
    // Un rafraîchissement est en cours — évite le re-entry
    @Volatile internal var refreshPending = false
    // Détecte un échec d'openDatabase
    @Volatile internal var wrongKey = false

    // Action à poursuivre après confirmation de changement de compte
    internal var pendingAction: (suspend () -> Unit)? = null

    init {
        viewModelScope.launch(Dispatchers.IO) {
            ForwardSecrecyManagerUtils.doPingAction(this@AuthViewModel)
        }
        viewModelScope.launch(Dispatchers.IO) {
            ForwardSecrecyManagerUtils.listenAction(this@AuthViewModel)
        }
        viewModelScope.launch {
            ForwardSecrecyManagerUtils.readAction(this@AuthViewModel)
        }
    }

    override fun onCleared() {
        repository.release()
    }

    // ── Getters simplifiés ──

    val currentSecurityMode: SecurityMode? get() = securityMode.value

    /** Nom lisible de l'appareil : fabricant (capitalisé) suivi du modèle. */
    internal fun deviceName(): String {
        var manufacturer = Build.MANUFACTURER
        if (manufacturer.length > 0) {
            manufacturer = manufacturer[0].uppercaseChar() + manufacturer.substring(1)
        }
        return "$manufacturer ${Build.MODEL}"
    }

    // ── Actions ───────────────────────────────────────────────────────────────

    /** Traite le résultat d'une lecture de clé : attente, erreur ou succès. */
    fun handleKeyResult(result: RunnerResult) {
        when (result) {
            is PendingResult -> _state.value = AuthState.Waiting
            is ErrorResult -> {
                _state.value = AuthState.Error(result.message)
                if (yubikeyEnabled.value && currentSecurityMode == SecurityMode.YUBIKEY) {
                    Log.w(TAG, "Échec setup YubiKey — nettoyage du challenge orphelin")
                    EncryptedPrefs.putString(getApplication(), "gov_security", "yubikey_challenge", null)
                }
                reset()
                repository.release()
            }
            is SuccessResult -> {
                setLoading(true)
                try {
                    if (EncryptedPrefs.getString(getApplication(), "gov_account", "user_uuid") == null) {
                        result.masterKey.fill(0)
                        return
                    }
                    repository.release()
                    if (yubikeyEnabled.value && currentSecurityMode != null) {
                        EncryptedPrefs.putString(getApplication(), "gov_security", "security_mode", currentSecurityMode!!.name)
                        Log.i(TAG, "Mode de sécurité persisté: $currentSecurityMode")
                    }
                    if (SessionManager.unlockDatabase(getApplication(), result)) {
                        wrongKey = false
                        val dbOwner = DatabaseOwner.getOwner()
                        var sessionUserId = SessionManager.currentUserId
                        if (sessionUserId.isBlank()) {
                            sessionUserId = EncryptedPrefs.getString(getApplication(), "gov_account", "user_uuid") ?: ""
                        }
                        if (dbOwner == null) {
                            DatabaseOwner.setOwner(sessionUserId)
                            Log.i(TAG, "Propriétaire de la DB défini: ${sessionUserId.take(8)}...")
                            try {
                                SessionManager.initCryptoEngine()
                            } catch (e: Exception) {
                                Log.e(TAG, "initCrypto échoué — déverrouillage continue", e)
                            }
                            _state.value = AuthState.Authenticated
                            reset()
                        } else if (dbOwner == sessionUserId) {
                            try {
                                SessionManager.initCryptoEngine()
                            } catch (e: Exception) {
                                Log.e(TAG, "initCrypto échoué — déverrouillage continue", e)
                            }
                            _state.value = AuthState.Authenticated
                            reset()
                        } else {
                            Log.w(TAG, "Conflit d'identité! DB: ${dbOwner.take(8)}, Session: ${sessionUserId.take(8)}")
                            _state.value = AuthState.IdentityConflict(dbOwner, sessionUserId)
                            reset()
                        }
                    } else {
                        Log.w(TAG, "openDatabase a échoué — mauvaise YubiKey ?")
                        wrongKey = true
                        _state.value = AuthState.Error(getApplication<Application>().getString(R.string.database_decryption_failed))
                        reset()
                    }
                    result.masterKey.fill(0)
                } catch (e: Exception) {
                    Log.e(TAG, "Exception dans handleKeySuccess", e)
                    result.masterKey.fill(0)
                    _state.value = AuthState.Error("Erreur lors de la vérification de la clé.\nRéessayez ou changez de méthode.")
                    reset()
                } finally {
                    setLoading(false)
                }
            }
        }
    }

    fun runInBackground(onDone: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            ForwardSecrecyManagerUtils.runTask(this@AuthViewModel, onDone)
        }
    }

    /**
     * Relance en arrière-plan le rafraîchissement de l'état de sécurité.
     *
     * Ignoré si un rafraîchissement est déjà en cours ou si un échec
     * d'ouverture de la base a été détecté.
     */
    fun refreshSecurityStateIfNeeded() {
        if (wrongKey || refreshPending) return
        refreshPending = true
        viewModelScope.launch(Dispatchers.IO) {
            ResumeUnlockJob()
        }
    }

    /** The gate hands its navigation here once unlocked; it runs only while the state is Authenticated. */
    fun verify(onVerified: () -> Unit) {
        if (_state.value is AuthState.Authenticated) onVerified()
    }

    fun setLoading(value: Boolean) {
        loading.value = value
    }

    // ── Enregistrement ────────────────────────────────────────────────────────

    fun register(pseudonym: String, password: String, onRegistered: () -> Unit) {
        if (registering) return

        // Guard Concurrence (Collision de comptes)
        val existingUserId = EncryptedPrefs.getString(getApplication(), "gov_account", "user_uuid")
        if (existingUserId != null) {
            Log.i("AuthViewModel", "Inscription avec un compte local présent — confirmation demandée")
            pendingAction = { RegisterCoroutine(this@AuthViewModel, pseudonym, password, onRegistered)() }
            _state.value = AuthState.AccountSwitchRequired
            return
        }

        registering = true
        viewModelScope.launch(Dispatchers.IO) {
            RegisterCoroutine(this@AuthViewModel, pseudonym, password, onRegistered)()
        }
    }

    // ── Réinitialisation ──────────────────────────────────────────────────────

    fun reset() {
        yubikeyEnabled.value = false
        securityMode.value = null
        loading.value = false
        _busy.value = false
        // Réarme le rafraîchissement
        refreshPending = false
    }

    /** Efface le compte local, puis reprend l'action mise en attente (l'inscription sur ce nouvel appareil). */
    internal suspend fun clearAllData() {
        SessionManager.wipeAppData(getApplication())
        val action = pendingAction
        pendingAction = null
        action?.invoke()
    }

    /**
     * Déverrouillage biométrique sur [deviceName] (succès de BiometricPromptHelper, PinActionHandler
     * 4 et 5) : la clé maîtresse que le PIN a enveloppée sous la clé du Keystore est déballée comme
     * après un PIN juste (UnlockTask).
     */
    internal fun reinitialize(deviceName: String) {
        Log.i(TAG, "Déverrouillage biométrique sur $deviceName")
        viewModelScope.launch(Dispatchers.IO, block = UnlockTask(getApplication(), this, null, 9))
    }

    /** Hash SHA-256 hexadécimal du mot de passe */
    fun hashSha256(input: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /** Connexion à un compte existant (écran de compte) ; onSuccess est appelé une fois la session ouverte. */
    fun login(pseudonym: String, password: String, onSuccess: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            LoginAction(this@AuthViewModel, pseudonym, password, onSuccess).run()
        }
    }

    /** Valide un mot de passe (au moins 8 caractères, comme l'indique l'écran) ; renvoie un message d'erreur ou null. */
    fun validatePassword(password: String): String? {
        if (password.length < 8) {
            return "Minimum 8 caractères"
        }
        return null
    }

    companion object {
        /** Valide un pseudonyme ; renvoie un message d'erreur ou null. */
        @JvmStatic
        fun validatePseudonym(pseudo: String): String? {
            val trimmed = pseudo.trim()
            if (trimmed.length < 2) {
                return "Minimum 2 caractères"
            }
            if (trimmed.length > 40) {
                return "Maximum 40 caractères"
            }
            return null
        }
    }
}

private const val TAG = "AuthViewModel"
