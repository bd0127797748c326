/*
 * Turns a numeric case into one emission on the repository's events flow. Cases 0 to 3 emit French
 * error messages, and any other value emits Searching. Each instance is used as a coroutine block
 * for scope.launch, and the continuation argument is not stored.
 */
package app.runner2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class YubiKeyStatusEmitter(
    private val repository: YubiKeyRepository,
    continuation: Continuation<*>?,
    private val caseId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Because events replays one value, each emission replaces the status a new collector
        // sees. For example, startDiscovery passes 4, which reaches else and emits Searching.
        when (caseId) {
            0 -> {
                repository.events.emit(
                    YubiKeyStatus.Error(
                        "Le Slot 2 de votre YubiKey n'est pas configuré en HMAC-SHA1.\n" +
                            "Configurez-le avec YubiKey Manager."
                    )
                )
            }
            1 -> {
                repository.events.emit(YubiKeyStatus.Error("YubiKey déconnectée. Réinsérez-la et réessayez."))
            }
            2 -> {
                repository.events.emit(YubiKeyStatus.Error("Erreur YubiKey, réessayez"))
            }
            3 -> {
                repository.events.emit(
                    YubiKeyStatus.Error(
                        "Impossible de communiquer avec la clé USB.\n" +
                            "Débranchez et rebranchez la YubiKey."
                    )
                )
            }
            else -> {
                repository.events.emit(YubiKeyStatus.Searching)
            }
        }
    }
}
