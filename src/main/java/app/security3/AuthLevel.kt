package app.security3

/** Niveau d'authentification de la session (SessionManager.state). */
enum class AuthLevel {
    /** Aucune session, ou session verrouillée. */
    LOGGED_OUT,

    /** Utilisateur connu (initSession), coffre pas encore déverrouillé. */
    PENDING_UNLOCK,

    /** Coffre déverrouillé et moteur cryptographique initialisé. */
    FULLY_AUTHENTICATED
}
