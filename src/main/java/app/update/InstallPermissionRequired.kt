/*
 * Update event set by UpdateManager.markReady when the downloaded file exists but the app may not
 * yet install packages. dispatchState then opens the unknown-sources settings screen. Once
 * permission is granted, dispatchState turns this event into ReadyToInstall with the same file and
 * required flag.
 */
package app.update

import java.io.File

class InstallPermissionRequired(
    val versionCode: Long,
    val file: File,
    val required: Boolean,
) : DownloadEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is InstallPermissionRequired) {
            return false
        }

        if (versionCode != other.versionCode) {
            return false
        }

        if (file != other.file) {
            return false
        }

        return required == other.required
    }

    override fun hashCode(): Int {
        var result = versionCode.hashCode()
        result = 31 * result + file.hashCode()
        result = 31 * result + required.hashCode()
        return result
    }

    override fun toString(): String {
        return "AutorisationRequise(versionCode=$versionCode, fichier=$file, requise=$required)"
    }
}
