/*
 * Manages one USB YubiKey session. It keeps a persistent 32-byte challenge in encrypted
 * preferences, starts and stops YubiKit USB discovery, and publishes status, unlock results and
 * forgot-password requests through shared flows. startDiscovery first queues a Searching status
 * through YubiKeyStatusEmitter case 4. It then resets both flags, stops any earlier discovery and
 * registers a new USB callback. If the start fails, the error is logged and passed to
 * YubiKeyFailureEmitter. The flags are volatile, so writes made here are seen by other threads
 * such as the IO coroutines of scope.
 */
package app.runner2

import android.content.Context
import android.util.Base64
import android.util.Log
import app.lambdas.DeviceConnectionHandler
import app.security3.EncryptedPrefs
import com.yubico.yubikit.android.YubiKitManager
import com.yubico.yubikit.android.transport.usb.UsbConfiguration
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class YubiKeyRepository(val context: Context) {

    /**
     * The SupervisorJob keeps one failed emitter coroutine from cancelling the others, and
     * Dispatchers.IO runs them off the main thread.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Événements émis via SharedFlow
    val events: MutableSharedFlow<YubiKeyStatus> = MutableSharedFlow(replay = 1)

    // Résultat de l'obtention de la clé maîtresse (succès ou échec)
    val state: MutableSharedFlow<KeyResult> = MutableSharedFlow(replay = 1)

    // Demandes « mot de passe oublié » (true : tout effacer)
    val forgotRequests: MutableSharedFlow<Boolean> = MutableSharedFlow()

    val yubiKitManager: YubiKitManager = YubiKitManager(context.applicationContext)

    @Volatile
    var active: Boolean = false

    @Volatile
    var stopping: Boolean = false

    /**
     * Returns the same challenge on every call once one is stored. The first call draws 32 random
     * bytes, stores them as NO_WRAP Base64 and returns the raw bytes, and later calls decode that
     * string back to those same 32 bytes.
     */
    fun getOrCreateChallenge(): ByteArray {
        val existing = EncryptedPrefs.getString(
            context,
            "gov_security",
            "yubikey_challenge"
        )
        if (existing != null) {
            return Base64.decode(existing, Base64.NO_WRAP)
        }
        val random = SecureRandom()
        val bytes = ByteArray(32)
        random.nextBytes(bytes)
        val encoded = Base64.encodeToString(bytes, Base64.NO_WRAP)
        EncryptedPrefs.putString(
            context,
            "gov_security",
            "yubikey_challenge",
            encoded
        )
        return bytes
    }

    fun stopDiscovery() {
        // The flag is raised before the stop call, so it is already true while discovery shuts
        // down; any exception from stopping is swallowed.
        stopping = true
        try {
            yubiKitManager.stopUsbDiscovery()
        } catch (e: Exception) {
            // Ignorer
        }
    }

    fun startDiscovery() {
        // Case 4 falls into the emitter's else branch, so this queues Searching. It is launched
        // asynchronously and may run after the lines below.
        scope.launch(block = YubiKeyStatusEmitter(this, null, 4))
        active = false
        stopping = false
        try {
            // Any previous discovery is stopped first, and a failure here is ignored so the new
            // registration below still runs.
            yubiKitManager.stopUsbDiscovery()
        } catch (e: Exception) {
            // Ignorer
        }
        try {
            val usbConfig = UsbConfiguration()
            val deviceHandler = DeviceConnectionHandler(this, 26)
            yubiKitManager.startUsbDiscovery(usbConfig, YubiKeyCallback(deviceHandler, 0))
        } catch (e: Exception) {
            Log.e("YubiKeyRepository", "Impossible de démarrer la découverte USB", e)
            // The exception is handed to the failure emitter on scope, so collectors learn that
            // discovery never started.
            scope.launch(block = YubiKeyFailureEmitter(this, e, null, 1))
        }
    }

    /** Publie la clé maîtresse dérivée de la réponse de la YubiKey. */
    suspend fun unlockWithYubiKey(masterKey: ByteArray) {
        // Because state replays one value, a collector that subscribes after this emit still
        // receives the key.
        state.emit(SuccessResult(masterKey))
    }

    /** Arrête la découverte USB. */
    fun release() {
        // Delegates to stopDiscovery, so releasing also sets stopping to true.
        stopDiscovery()
    }
}
