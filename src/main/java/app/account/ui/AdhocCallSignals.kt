package app.account.ui

/** The two modes of the account screen: create an account (Inscription) or sign in (Connexion). */
enum class AdhocCallSignals {
    Inscription,
    Connexion
}
