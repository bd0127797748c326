/*
 * Applies a verification choice for one contact. Action 0 saves the fingerprint from the view
 * model's current state under a per-contact key in private shared preferences and sets the status
 * to Verified. Any other action deletes that key and sets the status to Unverified. In both
 * branches the preferences are written before the status flow is updated.
 */
package app.chat.ui

import android.content.Context
import androidx.core.content.edit
import app.contacts.verification.ContactVerificationViewModel
import app.contacts.verification.VerifyIdentityUiState
import com.cyvofen.govchat.core.model.ContactVerificationStatus
import kotlinx.coroutines.flow.update

class VerificationPrefsAction(
    val verifier: ContactVerificationViewModel,
    val context: Context,
    val action: Int,
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                // Store the current fingerprint and mark the contact verified
                val state = verifier.statusFlow
                // Assumes statusFlow holds a VerifyIdentityUiState; any other value throws
                // ClassCastException here.
                val fingerprint = (state.value as VerifyIdentityUiState).contactFingerprint
                // With a null fingerprint, nothing is stored and the status stays as it was.
                if (fingerprint != null) {
                    context.getSharedPreferences("verification_prefs", 0).edit {
                        // For example, contactId 42 gives the key fp_42, which is the same key the
                        // other branch removes.
                        putString("fp_${verifier.contactId}", fingerprint)
                    }
                    state.update { (it as VerifyIdentityUiState).copy(verificationStatus = ContactVerificationStatus.Verified) }
                }
            }
            else -> {
                // Forget the stored fingerprint and mark the contact unverified
                context.getSharedPreferences("verification_prefs", 0).edit {
                    remove("fp_${verifier.contactId}")
                }
                verifier.statusFlow.update { (it as VerifyIdentityUiState).copy(verificationStatus = ContactVerificationStatus.Unverified) }
            }
        }
    }
}
