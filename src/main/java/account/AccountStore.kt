package account

/** Holds the account the app is signed in with; [current] is null while no account is set. */
interface AccountStore {
    fun current(): Any?
}
