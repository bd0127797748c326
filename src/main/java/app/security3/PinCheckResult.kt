package app.security3

/** Issue de la vérification d'un mot de passe ou d'un PIN contre son hash stocké. */
enum class PinCheckResult {
    /** Correspond au hash au format courant (PBKDF2). */
    CORRECT,

    /** Correspond au hash au format legacy (SHA-256) : à re-dériver au format courant. */
    CORRECT_A_MIGRER,

    /** Ne correspond pas, ou aucun hash exploitable. */
    INCORRECT
}
