package app.runner2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Emits the failure [error] of a YubiKey operation as one YubiKeyStatus.Error on the repository's
 * events. caseId 1 is the failure to start USB discovery.
 */
class YubiKeyFailureEmitter(
    private val repository: YubiKeyRepository,
    private val error: Exception,
    continuation: Continuation<*>?,
    private val caseId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        when (caseId) {
            1 -> repository.events.emit(
                YubiKeyStatus.Error("Détection USB impossible : ${error.message ?: error.javaClass.simpleName}")
            )
            else -> repository.events.emit(YubiKeyStatus.Error(error.message ?: "Erreur YubiKey"))
        }
    }
}
