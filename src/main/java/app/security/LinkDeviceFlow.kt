/*
 * Runs the key-provisioning step of device linking as a suspend lambda launched by
 * LinkDeviceViewModel.confirm. It asks the server for a linking token and packs the user id, this
 * account's identity key pair (private half included) and the token into a JSON ProvisionMessage.
 * That message is encrypted with the ephemeral public key from the scanned URI and pushed under
 * its provisioning UUID. Progress is written to the owner's uiState: waiting before the push, an
 * error step on failure, and on success a new owner.linkJob that waits for the peer. Exceptions
 * end in an error step rather than propagating.
 */
package app.security

import android.app.Application
import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.calls.AppHelpers
import app.security3.SessionManager
import app.session.LinkDeviceUri
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.ProvisionMessage
import com.cyvofen.govchat.data.remote.model.ProvisioningCiphertextRequest
import com.cyvofen.govchat.security.protocol.ProvisioningCipher
import com.sylisec.omniiasec.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

class LinkDeviceFlow(
    private val userId: String,
    private val deviceName: String,
    private val owner: LinkDeviceViewModel,
    private val parsed: LinkDeviceUri,
    private val app: Application
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val uiState = owner.uiState
        val context: Context = app
        try {
            val codeResponse = withContext(Dispatchers.IO) { RestClient.api.generateProvisioningCode() }
            // A null key pair means the crypto engine is not ready; the throw lands in the catch
            // below as an error step.
            val identityKeyPair = SessionManager.cryptoEngine.exportIdentityKeyPair()
                ?: throw IllegalStateException("identityKeyPair indisponible (engine non init)")
            // first is the public half and second the private half; both are Base64 without line
            // breaks.
            val identityKeyPublic = Base64.encodeToString(identityKeyPair.first, Base64.NO_WRAP)
            val identityKeyPrivate = Base64.encodeToString(identityKeyPair.second, Base64.NO_WRAP)
            val message = ProvisionMessage(
                userId = userId,
                identityKeyPublic = identityKeyPublic,
                identityKeyPrivate = identityKeyPrivate,
                linkingToken = codeResponse.linkingToken,
                userAgent = "omniiaSec-Android/1.0.0",
                deviceNameSuggested = deviceName,
                provisioningTimestamp = System.currentTimeMillis()
            )
            val json = owner.gson.toJson(message)
            val bytes = json.toByteArray(Charsets.UTF_8)
            // The provisioning message is encrypted for the peer before it is pushed.
            val encoded = Base64.encodeToString(ProvisioningCipher.encrypt(bytes, parsed.ephemeralPublicKey), Base64.NO_WRAP)
            // The wait starts with the push: the device may complete the link before the push's
            // answer is back.
            uiState.update { it.copy(step = LinkWaiting) }
            val response: Response<*> = withContext(Dispatchers.IO) {
                RestClient.api.pushProvisioningCiphertext(parsed.provisioningUuid, ProvisioningCiphertextRequest(encoded))
            }
            if (!response.isSuccessful) {
                // 404 means the QR expired, 410 that it was already used, and 503 that the peer is
                // offline; any other code is shown with its number.
                val error: String = when (response.code()) {
                    404 -> context.getString(R.string.link_device_qr_expired)
                    410 -> context.getString(R.string.link_device_qr_already_used)
                    503 -> context.getString(R.string.link_device_peer_offline)
                    else -> context.getString(R.string.link_device_push_failed, response.code())
                }
                uiState.update { it.copy(step = LinkError(error)) }
                return
            }
            // Cancelling the previous job first leaves at most one peer wait running for this view
            // model.
            owner.linkJob?.cancel()
            owner.linkJob = owner.viewModelScope.launch { awaitPeerLink(owner, context) }
        } catch (e: Exception) {
            // The same message from AppHelpers is both logged and shown in the error step.
            val error = AppHelpers.errorMessage(context, e)
            Log.w("LinkDeviceViewModel", "Link flow exception: $error", e)
            uiState.update { it.copy(step = LinkError(error)) }
        }
    }
}
