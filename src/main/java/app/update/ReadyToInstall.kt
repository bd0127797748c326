/*
 * Update event meaning the downloaded APK can be installed; markReady sets it only when package
 * installs are allowed. dispatchState passes file and versionCode to installApk unless a call is
 * active. While this event holds, handleServerInfo ignores new announcements of the same version.
 */
package app.update

import java.io.File

class ReadyToInstall(
    val versionCode: Long,
    val file: File,
    val required: Boolean,
    val silent: Boolean,
) : DownloadEvent() {
    /**
     * silent takes part in equality and hashCode, so the same file with a different silent flag
     * counts as a distinct event.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is ReadyToInstall) {
            return false
        }

        if (versionCode != other.versionCode) {
            return false
        }

        if (file != other.file) {
            return false
        }

        if (required != other.required) {
            return false
        }

        return silent == other.silent
    }

    override fun hashCode(): Int {
        var result = versionCode.hashCode()
        result = 31 * result + file.hashCode()
        result = 31 * result + required.hashCode()
        result = 31 * result + silent.hashCode()
        return result
    }

    override fun toString(): String {
        return "Prete(versionCode=$versionCode, fichier=$file, requise=$required, silencieuse=$silent)"
    }
}
