package app.runner2

/** État de la détection de la YubiKey, émis sur YubiKeyRepository.events. */
sealed class YubiKeyStatus {
    /** Découverte USB lancée, en attente d'une clé. */
    object Searching : YubiKeyStatus()

    /** Échec, avec le message à montrer à l'utilisateur. */
    data class Error(val message: String) : YubiKeyStatus()
}
