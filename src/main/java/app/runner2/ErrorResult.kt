/*
 * Failure outcome of KeyResult that carries one user-facing message.
 */
package app.runner2

data class ErrorResult(val message: String) : KeyResult() {
    override fun toString(): String = "Error(message=$message)"
}
