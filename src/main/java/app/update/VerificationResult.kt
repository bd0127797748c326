package app.update

/**
 * Outcome of checking a downloaded APK: VerifiedResult when every check passes, else Rejected
 * with the reason.
 */
abstract class VerificationResult
