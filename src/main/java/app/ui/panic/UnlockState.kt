package app.ui.panic

/**
 * Outcome of an unlock attempt as EventCollector reports it: still pending, unlocked, locked
 * (the key did not match), or failed with a message (FailedState).
 */
internal sealed interface UnlockState

internal data object PendingState : UnlockState {
    override fun toString(): String = "Pending"
}

internal data object UnlockedState : UnlockState {
    override fun toString(): String = "Unlocked"
}

internal data object LockedState : UnlockState {
    override fun toString(): String = "Locked"
}
