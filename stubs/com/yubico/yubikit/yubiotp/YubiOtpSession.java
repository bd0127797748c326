// Stand-in for Yubico's com.yubico.yubikit.yubiotp.YubiOtpSession (yubikit "yubiotp" module, not
// served here). It plays a YubiKey whose slot 2 is programmed for HMAC-SHA1 challenge-response:
// the key holds a 20-byte secret (one per process unless a test sets it) and answers
// HMAC-SHA1(secret, challenge); slot 1 is not programmed. Only the members the app calls.
package com.yubico.yubikit.yubiotp;

import com.yubico.yubikit.core.application.CommandException;
import com.yubico.yubikit.core.application.CommandState;
import com.yubico.yubikit.core.otp.OtpConnection;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class YubiOtpSession {
    private static byte[] slot2Secret;

    /** The secret the simulated key holds in slot 2 (a test may program its own). */
    public static synchronized void setSlot2Secret(byte[] secret) {
        slot2Secret = secret == null ? null : secret.clone();
    }

    private static synchronized byte[] slot2Secret() {
        if (slot2Secret == null) {
            slot2Secret = new byte[20];
            new SecureRandom().nextBytes(slot2Secret);
        }
        return slot2Secret.clone();
    }

    private final OtpConnection connection;

    public YubiOtpSession(OtpConnection connection) throws IOException {
        if (connection == null) {
            throw new IOException("No OTP connection");
        }
        this.connection = connection;
    }

    public byte[] calculateHmacSha1(Slot slot, byte[] challenge, CommandState state)
            throws IOException, CommandException {
        if (slot != Slot.TWO) {
            throw new CommandException("Slot " + slot + " is not configured for challenge-response");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(slot2Secret(), "HmacSHA1"));
            return mac.doFinal(challenge);
        } catch (GeneralSecurityException e) {
            throw new CommandException("HMAC-SHA1 failed", e);
        }
    }
}
