/*
 * Keeps the process-wide session: user id, tokens, a hashed copy of the master key and an
 * AuthLevel flow that callers observe through state. initSession records the user and moves the
 * state to PENDING_UNLOCK. unlockDatabase then opens SecureDatabase with the master key.
 * initCryptoEngine starts the engine and the background jobs, then publishes FULLY_AUTHENTICATED,
 * which resumes callers suspended in awaitUnlock. lockSession keeps the user id for
 * re-authentication. logout also clears the id, and the context-taking methods add database
 * closing and erasure of stored account values.
 */
package app.security3

import android.app.Application
import android.content.Context
import android.util.Log
import app.coroutines.TtlManager
import app.messaging.MaintenanceJob
import com.cyvofen.govchat.security.protocol.QuantumCryptoEngine
import app.tasks3.IceCredentialsManager
import app.coroutine.MultiCaseSuspendLambda
import app.ralmero.SecureDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.messaging3.SyncRepository
import app.messaging3.WebSocketManager
import app.runner2.SuccessResult
import app.calls.ChatScreens
import app.contacts.NameResolver
import app.call.manager.SessionBootstrap
import notifications.CallPushDeduper
import java.util.concurrent.atomic.AtomicBoolean

object SessionManager {

    /**
     * SupervisorJob keeps a failing bootstrap coroutine from cancelling its siblings.
     */
    @JvmField
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Guards initCryptoEngine so it runs once per unlock; failure, lockSession and logout reset it
     * so the next unlock runs it again.
     */
    val cryptoInitialized = AtomicBoolean(false)

    /**
     * Holds the SHA-256 digest of the unlock key rather than the key itself, so it is 32 bytes
     * after a successful unlockDatabase; it is zero-filled before being dropped.
     */
    @JvmField @Volatile var masterKey: ByteArray? = null

    /**
     * An empty value means no session: isFullyAuthenticated then returns false. lockSession keeps
     * this value, and logout clears it.
     */
    @JvmField var userId: String = ""

    /**
     * Within this object only logout writes it, setting it back to the starting value of 1.
     */
    @JvmField var sessionEpoch: Int = 1

    /**
     * initSession overwrites it only with a non-blank token; lockSession and logout clear it.
     */
    @JvmField @Volatile var authToken: String = ""

    /**
     * lockSession clears it, but logout leaves it as it was.
     */
    @JvmField var pushToken: String = ""

    val cryptoEngine = QuantumCryptoEngine

    /**
     * Starts at LOGGED_OUT; it is written directly here, and other code reads it through state.
     */
    val _state: MutableStateFlow<AuthLevel> = MutableStateFlow(AuthLevel.LOGGED_OUT)

    val state: StateFlow<AuthLevel> = _state.asStateFlow()

    /**
     * Returns once the database is open: at once when it is, else at the unlock. What the socket opened
     * at start delivers before the unlock waits here.
     */
    suspend fun awaitUnlock() {
        // StateFlow.first checks the current value first, so an already FULLY_AUTHENTICATED state
        // returns at once even with the database closed; if that state never comes, the caller
        // stays suspended.
        if (!SecureDatabase.isOpen()) state.first { it == AuthLevel.FULLY_AUTHENTICATED }
    }

    fun initSession(myUserId: String, token: String? = null) {
        if (myUserId.isBlank()) {
            Log.w("SessionManager", "initSession appelee avec userId vide, operation ignoree")
            return
        }
        userId = myUserId
        // A null or blank token leaves the previously stored token in place.
        if (!token.isNullOrBlank()) authToken = token

        // Ne pas rétrograder un état FULLY_AUTHENTICATED.
        if (_state.value != AuthLevel.FULLY_AUTHENTICATED) {
            _state.value = AuthLevel.PENDING_UNLOCK
        }
        // Only the first 8 characters of the id go to the log.
        Log.i("SessionManager", "Session initialisee pour utilisateur: ${myUserId.take(8)}...")
    }

    fun getAuthToken(): String {
        return authToken
    }

    fun getUserId(): String = userId

    val currentUserId: String get() = userId

    fun getSessionEpoch(): Int = sessionEpoch

    /**
     * All three conditions are needed: for example, a FULLY_AUTHENTICATED state with a closed
     * database or a cleared userId still gives false.
     */
    fun isFullyAuthenticated(): Boolean {
        return userId.isNotBlank() && SecureDatabase.isOpen() &&
            _state.value == AuthLevel.FULLY_AUTHENTICATED
    }

    fun initCryptoEngine() {
        // getAndSet returns the previous flag, so a second call returns here until the flag is
        // reset.
        if (cryptoInitialized.getAndSet(true)) return

        try {
            cryptoEngine.init()
            Log.i("SessionManager", "Moteur cryptographique initialise avec succes")
            TtlManager.initialize()
            // Runs on SyncRepository's scope rather than this object's scope, so cancelling one
            // does not affect the other.
            SyncRepository.scope.launch(Dispatchers.IO) {
                (MaintenanceJob(2, null, 4) as suspend CoroutineScope.() -> Unit)(this)
            }
            // Published only after the engine and TtlManager have initialised, so awaitUnlock
            // waiters resume with both ready.
            _state.value = AuthLevel.FULLY_AUTHENTICATED
            ChatScreens.enqueueSanteReport()

            SyncRepository.appContext?.let { ctx ->
                SyncRepository.scope.launch(Dispatchers.IO) {
                    (MaintenanceJob(2, null, 5) as suspend CoroutineScope.() -> Unit)(this)
                }
            }
            // Bootstrap 3 runs only when a token is held; 4 and 2 run on every successful init.
            if (!authToken.isNullOrBlank()) {
                scope.launch { SessionBootstrap(3).run() }
            }
            scope.launch { SessionBootstrap(4).run() }
            scope.launch { SessionBootstrap(2).run() }
        } catch (e: Exception) {
            Log.e("SessionManager", "Erreur fatale lors de l'initialisation crypto", e)
            // The flag is reset before rethrowing so that a later call can retry the whole
            // sequence.
            cryptoInitialized.set(false)
            throw RuntimeException("Impossible d'initialiser le moteur cryptographique", e)
        }
    }

    @JvmStatic
    fun lockSession() {
        // Repeated calls skip the teardown, so the socket and database are not closed twice.
        if (_state.value == AuthLevel.LOGGED_OUT) {
            Log.w("SessionManager", "lockSession() appelé mais déjà verrouillé, ignoré")
            return
        }

        // Network first, then the in-memory caches and secrets, then the database; the state
        // changes last so observers see LOGGED_OUT only after teardown.
        WebSocketManager.disconnect()

        TtlManager.cleanupJob?.cancel()
        TtlManager.cleanupJob = null
        TtlManager.overrides.clear()
        NameResolver.nameCache.clear()
        NameResolver.pending.clear()
        NameResolver.inFlight.clear()

        authToken = ""
        pushToken = ""
        // The array is zeroed before the reference is dropped so the digest bytes do not stay in
        // memory until collection.
        masterKey?.fill(0)
        masterKey = null

        cryptoInitialized.set(false)

        SecureDatabase.closeDatabase()

        _state.value = AuthLevel.LOGGED_OUT
        Log.i("SessionManager", "Application verrouillée. myUserId conservé pour ré-authentification.")
    }

    /**
     * Unlike lockSession, this has no early return, clears the user id and epoch, keeps pushToken
     * and leaves the database open; wipeAppData, resetRegistration and fullLogout close it
     * afterwards.
     */
    fun logout() {
        Log.i("SessionManager", "Deconnexion en cours...")

        WebSocketManager.disconnect()

        TtlManager.cleanupJob?.cancel()
        TtlManager.cleanupJob = null
        TtlManager.overrides.clear()
        NameResolver.nameCache.clear()
        NameResolver.pending.clear()
        NameResolver.inFlight.clear()

        userId = ""
        sessionEpoch = 1

        authToken = ""
        masterKey?.fill(0)
        masterKey = null

        cryptoInitialized.set(false)

        _state.value = AuthLevel.LOGGED_OUT
        Log.i("SessionManager", "Deconnexion terminee")
    }

    fun unlockDatabase(application: Application, result: SuccessResult): Boolean {
        try {
            // The state is not changed here; FULLY_AUTHENTICATED comes only from initCryptoEngine.
            // Any exception is turned into false.
            val success = SecureDatabase.open(application, result.masterKey)
            if (success) {
                Log.i("SessionManager", "Base de donnees SQLCipher deverrouillee avec succes")
                // Conserve l'empreinte SHA-256 de la clé maître
                masterKey = java.security.MessageDigest.getInstance("SHA-256").digest(result.masterKey)
            } else {
                Log.e("SessionManager", "Echec du deverrouillage de la base de donnees")
            }
            return success
        } catch (e: Exception) {
            Log.e("SessionManager", "Exception lors de l'ouverture de la DB", e)
            return false
        }
    }

    /** Enregistre le jeton push. */
    fun setPushToken(token: String) {
        // Blank tokens are ignored, so a valid stored token is never replaced by an empty one.
        if (token.isNullOrBlank()) return
        pushToken = token
        val maskedToken = token.take(10)
    }

    fun wipeAppData(context: Context) {
        Log.w("SessionManager", "Réinitialisation complète de l'application...")

        // The in-memory session is cleared before storage so nothing keeps using the database that
        // is about to be deleted.
        logout()

        SecureDatabase.closeDatabase()

        // The file is deleted only after closeDatabase, while no connection holds it open.
        context.deleteDatabase("ng_secure.db")

        EncryptedPrefs.putAll(context, "gov_account", mapOf(
            "user_uuid" to null,
            "auth_token" to null,
            "user_pseudonym" to null
        ))

        Log.w("SessionManager", "Réinitialisation terminée.")
    }

    fun resetRegistration(context: Context) {
        Log.i("SessionManager", "Déconnexion complète (reset de l'enregistrement)...")
        // The header is built before logout() clears authToken, so it still carries the live
        // token.
        val auth = "Bearer $authToken"
        // The push token comes from encrypted prefs, not from the pushToken field, which
        // lockSession may already have cleared.
        val fcm = EncryptedPrefs.getString(context, "gov_account", "fcm_token").orEmpty()
        // The remote call runs only with both values present; its fresh scope lets it outlive the
        // teardown that follows.
        if (authToken.isNotEmpty() && fcm.isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                MultiCaseSuspendLambda(auth, fcm, 28).invoke(null)
            }
        }
        logout()
        SecureDatabase.closeDatabase()
        EncryptedPrefs.putAll(
            context, "gov_account",
            mapOf("user_uuid" to null, "auth_token" to null, "user_pseudonym" to null)
        )
        // Purge des identifiants ICE (cache mémoire + stockage).
        runCatching {
            IceCredentialsManager.cachedIceServers = null
            IceCredentialsManager.cachedAtMillis = 0L
            runCatching {
                EncryptedPrefs.deleteStore(context, "webrtc_ice")
            }
        }
        // Purge du dédoublonneur d'appels entrants.
        runCatching {
            // Held under the same monitor as other users of CallPushDeduper, so the clear
            // does not interleave with them.
            synchronized(CallPushDeduper) {
                val sharedPreferences = context.applicationContext
                    .getSharedPreferences("call_push_dedupe", Context.MODE_PRIVATE)
                // clear() removes every key in that store, and apply() writes to disk
                // asynchronously.
                sharedPreferences.edit().clear().apply()
            }
        }
        // Effacement de la configuration de sécurité (PIN + biométrie).
        EncryptedPrefs.putAll(
            context, "gov_security",
            mapOf(
                "pin_hash" to null, "pin_length" to null,
                "biometric_enabled" to null, "encrypted_master_key" to null,
                "pin_fail_count" to null, "auto_lock_timeout_min" to null
            )
        )
        Log.i("SessionManager", "Enregistrement effacé. Le prochain démarrage se fera sur l'écran d'inscription.")
    }

    /**
     * The account id under which this device's own messages are saved (the sender id of a shared
     * file's row); the same value as userId.
     */
    val aesCopyKey: String get() = userId

    /**
     * Sign-out after the server has rejected the account's token: the session is cleared as in
     * logout(), the database is closed and the stored account credentials are erased, so the next
     * start asks for the account again. The ICE credentials tied to the account are purged too.
     */
    fun fullLogout(context: Context) {
        Log.w("SessionManager", "Deconnexion complete (jeton rejete)...")
        logout()
        SecureDatabase.closeDatabase()
        EncryptedPrefs.putAll(
            context, "gov_account",
            mapOf("user_uuid" to null, "auth_token" to null, "user_pseudonym" to null)
        )
        // Unlike resetRegistration, this makes no server call and leaves the security settings and
        // the call dedupe store in place.
        runCatching {
            IceCredentialsManager.cachedIceServers = null
            IceCredentialsManager.cachedAtMillis = 0L
            EncryptedPrefs.deleteStore(context, "webrtc_ice")
        }
        Log.i("SessionManager", "Deconnexion complete terminee")
    }
}
