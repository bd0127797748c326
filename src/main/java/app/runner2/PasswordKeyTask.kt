package app.runner2

import app.crypto.KeyProvider
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs one password key operation on [provider]: caseId 0 sets a new password up
 * (setupPassword), any other value unlocks with it (unlockWithPassword).
 */
class PasswordKeyCoroutine(
    private val provider: KeyProvider,
    private val password: CharArray,
    continuation: Continuation<*>?,
    private val caseId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        when (caseId) {
            0 -> setupPassword(provider, password)
            else -> unlockWithPassword(provider, password)
        }
    }
}
