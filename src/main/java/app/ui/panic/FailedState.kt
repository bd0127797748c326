/*
 * Holds the message of a failed unlock, which toString shows.
 */
package app.ui.panic

internal data class FailedState(val message: String) : UnlockState {
    override fun toString(): String = "Failed(message=$message)"
}
