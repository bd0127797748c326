/*
 * Immutable state pairing both fingerprints, each possibly null, with a verification status and a
 * loading flag.
 */
package app.contacts.verification

import com.cyvofen.govchat.core.model.ContactVerificationStatus

data class VerifyIdentityUiState(
    val myFingerprint: String?,
    val contactFingerprint: String?,
    val verificationStatus: ContactVerificationStatus,
    val isLoading: Boolean
)
