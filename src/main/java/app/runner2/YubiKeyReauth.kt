package app.runner2

import app.security3.SessionManager
import java.security.MessageDigest
import kotlinx.coroutines.flow.first

/**
 * Re-authentication with the registered YubiKey: waits for a key, reads its challenge-response
 * the way the unlock does (the connection callback answers the stored challenge, which a null
 * yubiKeyChallenge stands for) and succeeds only when the derived master key is the one that
 * opened the database. Discovery stops when the wait ends, also on cancellation. It stands
 * beside YubiKeyRepository so that the repository does not wait on the session.
 */
suspend fun YubiKeyRepository.deriveKey(yubiKeySlot: Int, yubiKeyChallenge: ByteArray?): kotlin.Result<ByteArray> {
    state.resetReplayCache()
    startDiscovery()
    try {
        return when (val result = state.first { it !is Loading }) {
            is SuccessResult -> {
                val digest = MessageDigest.getInstance("SHA-256").digest(result.masterKey)
                val expected = SessionManager.masterKey
                if (expected != null && MessageDigest.isEqual(digest, expected)) {
                    kotlin.Result.success(result.masterKey)
                } else {
                    result.masterKey.fill(0)
                    kotlin.Result.failure(IllegalStateException("YubiKey non enregistrée (slot $yubiKeySlot)"))
                }
            }
            is ErrorResult -> kotlin.Result.failure(IllegalStateException(result.message))
            else -> kotlin.Result.failure(IllegalStateException("YubiKey : résultat inattendu"))
        }
    } finally {
        stopDiscovery()
    }
}
