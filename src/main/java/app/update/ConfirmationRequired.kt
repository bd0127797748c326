/*
 * Update event that carries an Intent the user must confirm; UpdateManager.dispatchState passes
 * that intent to startIntentSafely to open it.
 */
package app.update

import android.content.Intent

class ConfirmationRequired(
    val versionCode: Long,
    val intent: Intent,
) : DownloadEvent() {
    /**
     * Two events are equal when both versionCode and intent match; hashCode folds the same two
     * fields with the multiplier 31, so equal events hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is ConfirmationRequired) {
            return false
        }

        if (versionCode != other.versionCode) {
            return false
        }

        if (intent != other.intent) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = versionCode.hashCode()
        result = 31 * result + intent.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConfirmationRequise(versionCode=$versionCode, intent=$intent)"
    }
}
