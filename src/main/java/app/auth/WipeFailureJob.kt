/*
 * Handles a failed account-switch wipe by clearing the busy flag and showing the localized
 * wipe-failed error.
 */
package app.auth

import android.app.Application
import com.cyvofen.govchat.core.model.AuthState
import com.sylisec.omniiasec.R

internal fun AuthViewModel.WipeFailureJob() {

    mutableBusy.value = false

    mutableState.value =
        AuthState.Error(
            getApplication<Application>()
                .getString(R.string.account_switch_wipe_failed)
        )

}
