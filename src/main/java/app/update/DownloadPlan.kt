/*
 * Validated download order built by UpdateManager.handleServerInfo once the server's version, hash
 * and path pass its checks. scheduleDownload copies apkPath, sha256, versionCode and required into
 * the worker's input data, while sizeBytes reaches only the Confirmation state.
 */
package app.update


class DownloadPlan(
    val versionCode: Long,
    val sizeBytes: Long,
    val sha256: String,
    val apkPath: String,
    val required: Boolean,
) : UpdateDecision() {
    /**
     * Equality and hashCode cover all five fields, so a plan with the same version but a different
     * hash or path counts as a different plan.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is DownloadPlan) {
            return false
        }

        if (versionCode != other.versionCode) {
            return false
        }

        if (sha256 != other.sha256) {
            return false
        }

        if (apkPath != other.apkPath) {
            return false
        }

        if (required != other.required) {
            return false
        }

        return sizeBytes == other.sizeBytes
    }

    override fun hashCode(): Int {
        var result = versionCode.hashCode()
        result = 31 * result + sha256.hashCode()
        result = 31 * result + apkPath.hashCode()
        result = 31 * result + required.hashCode()
        result = 31 * result + sizeBytes.hashCode()
        return result
    }

    override fun toString(): String {
        return "Telecharger(versionCode=$versionCode, sha256=$sha256, apkPath=$apkPath, requise=$required, tailleOctets=$sizeBytes)"
    }
}
