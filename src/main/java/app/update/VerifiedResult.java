/*
 * Verification outcome with no fields, shared as a single instance; the downloader tests for it
 * with instanceof.
 */
package app.update;


public final class VerifiedResult extends VerificationResult {
    public static final VerifiedResult INSTANCE = new VerifiedResult();
}
