/*
 * Update event set by UpdateManager.reportFailure when an installation cannot be submitted. It
 * keeps the version and a text reason: the exception message, or the exception's class name when
 * that message is null.
 */
package app.update

class Failure(
    val versionCode: Long,
    val reason: String,
) : DownloadEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is Failure) {
            return false
        }

        if (versionCode != other.versionCode) {
            return false
        }

        if (reason != other.reason) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = versionCode.hashCode()
        result = 31 * result + reason.hashCode()
        return result
    }

    override fun toString(): String {
        return "Echec(versionCode=$versionCode, raison=$reason)"
    }
}
