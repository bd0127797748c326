/*
 * Verification outcome that carries only a text reason; @JvmField exposes reason to Java as a
 * plain public field with no getter.
 */
package app.update

class Rejected(
    @JvmField
    val reason: String,
) : VerificationResult() {
    /**
     * Equality and hashCode depend on reason alone.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is Rejected) {
            return false
        }

        if (reason != other.reason) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return reason.hashCode()
    }

    override fun toString(): String {
        return "Rejete(raison=$reason)"
    }
}
