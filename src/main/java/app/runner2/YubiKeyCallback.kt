package app.runner2

import android.util.Log
import com.yubico.yubikit.core.application.CommandException
import com.yubico.yubikit.core.otp.OtpConnection
import com.yubico.yubikit.core.util.Callback
import com.yubico.yubikit.core.util.Result
import com.yubico.yubikit.yubiotp.Slot
import com.yubico.yubikit.yubiotp.YubiOtpSession
import app.lambdas.DeviceConnectionHandler as ResultHandler
import java.io.IOException
import java.security.MessageDigest
import kotlinx.coroutines.launch

/**
 * Callback de connexion YubiKey.
 *
 * Défi-réponse HMAC-SHA1 sur le Slot 2 :
 *  1. Demande à la YubiKey de signer le challenge avec HMAC-SHA1
 *  2. Hash la réponse brute pour obtenir une clé AES valide
 */
class YubiKeyCallback(val target: Any, val mode: Int) : Callback<Any> {
    /**
     * Mode 0 forwards the value unchanged. Any other mode treats target as a YubiKeyRepository and
     * the value as an OTP connection result.
     */
    override fun invoke(any: Any) {
        when (mode) {
            // Transmet le résultat au gestionnaire
            0 -> (target as ResultHandler).invoke(any)
            else -> {
                val repository = target as YubiKeyRepository
                try {
                    @Suppress("UNCHECKED_CAST")
                    val connection  = (any as Result<OtpConnection, IOException>).value
                    val session     = YubiOtpSession(connection)
                    val challenge   = repository.getOrCreateChallenge()

                    // ── Défi-réponse HMAC-SHA1 sur Slot 2 ────────────────────────
                    // La YubiKey signe le challenge avec son secret interne sur le Slot 2.
                    val rawResponse = session.calculateHmacSha1(
                        Slot.TWO,
                        challenge,
                        null
                    )

                    // Hasher la réponse pour obtenir la MasterKey (toujours 32 octets)
                    val masterKeyBytes = MessageDigest.getInstance("SHA-256")
                        .digest(rawResponse)
                    rawResponse.fill(0)

                    // The unlock runs in the repository scope without being awaited, so the
                    // success log below precedes its result.
                    repository.scope.launch { repository.unlockWithYubiKey(masterKeyBytes) }
                    Log.i("YubiKeyRepository", "MasterKey dérivée avec succès depuis la YubiKey")

                } catch (e: CommandException) {
                    Log.e("YubiKeyRepository", "Erreur commande YubiKey (Slot 2 non configuré ?)", e)
                    repository.scope.launch { repository.state.emit(ErrorResult("Slot 2 non configuré. Configurez-le avec : ykman otp chalresp --generate 2")) }
                } catch (e: IOException) {
                    Log.e("YubiKeyRepository", "YubiKey déconnectée pendant l'opération", e)
                    repository.scope.launch { repository.state.emit(ErrorResult("Communication perdue. Gardez la YubiKey branchée pendant l'opération.")) }
                } catch (e: Exception) {
                    Log.e("YubiKeyRepository", "Erreur inattendue lecture YubiKey", e)
                    repository.scope.launch { repository.state.emit(ErrorResult("Erreur YubiKey inattendue")) }
                } finally {
                    // Reset on success and on every failure branch alike.
                    repository.active = false
                }
            }
        }
    }
}
