/*
 * Wraps a single byte array with a kind number, so one object can be passed to any of five
 * FilterExceptions callback interfaces and run the matching native call on that array. Each entry
 * point switches on kind over its own set of values and sends every unlisted kind to its default
 * call. As a result, a kind meant for one entry point produces a different call if another entry
 * point is invoked. No kind number appears in the case lists of two entry points.
 */
package app.media;

import org.signal.libsignal.crypto.Aes256GcmSiv;
import org.signal.libsignal.hsmenclave.HsmEnclaveClient;
import org.signal.libsignal.internal.FilterExceptions;
import org.signal.libsignal.messagebackup.BackupKey;
import org.signal.libsignal.messagebackup.OnlineBackupValidator;
import org.signal.libsignal.metadata.SealedSessionCipher;
import org.signal.libsignal.protocol.ServiceId;
import org.signal.libsignal.protocol.groups.state.SenderKeyRecord;
import org.signal.libsignal.zkgroup.groupsend.GroupSendDerivedKeyPair;
import org.signal.libsignal.zkgroup.groupsend.GroupSendEndorsement;
import org.signal.libsignal.zkgroup.groupsend.GroupSendEndorsementsResponse;
import org.signal.libsignal.zkgroup.groupsend.GroupSendFullToken;
import org.signal.libsignal.zkgroup.profiles.ExpiringProfileKeyCredential;
import org.signal.libsignal.zkgroup.profiles.ExpiringProfileKeyCredentialResponse;
import org.signal.libsignal.zkgroup.profiles.ProfileKey;
import org.signal.libsignal.zkgroup.receipts.ReceiptCredential;
import org.signal.libsignal.zkgroup.receipts.ReceiptCredentialPresentation;
import org.signal.libsignal.zkgroup.receipts.ReceiptCredentialRequest;
import org.signal.libsignal.zkgroup.receipts.ReceiptCredentialRequestContext;
import org.signal.libsignal.zkgroup.receipts.ReceiptCredentialResponse;

public final class NativeOperationDispatcher implements FilterExceptions.ThrowingNativeVoidOperation, FilterExceptions.ThrowingNativeOperation, FilterExceptions.ThrowingNativeLongOperation, FilterExceptions.ThrowingLongFunction, FilterExceptions.ThrowingLongConsumer {
    // Selects which native call each entry point runs on the data.
    public final int kind;
    /**
     * The constructor stores the caller's array reference itself, so later writes to that array
     * are seen by whichever call runs.
     */
    public final byte[] data;

    public NativeOperationDispatcher(byte[] data, int kind) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public long run_3() {
        // Only 17 is listed here, so any other kind, for example 5, runs SenderKeyRecord.f
        // instead.
        switch (kind) {
            case 17:
                return Aes256GcmSiv.E(data);
            default:
                return SenderKeyRecord.f(data);
        }
    }

    @Override
    public Object run_2() {
        // A kind not in this list, such as 0, which run handles, falls to ServiceId.b rather than
        // failing.
        switch (kind) {
            case 1:
                return GroupSendDerivedKeyPair.a(data);
            case 3:
                return GroupSendEndorsement.a(data);
            case 4:
                return GroupSendEndorsement.b(data);
            case 5:
                return GroupSendEndorsement.d(data);
            case 7:
                return GroupSendEndorsement.Token.b(data);
            case 9:
                return GroupSendEndorsementsResponse.f(data);
            case 21:
                return BackupKey.a(data);
            case 23:
                return SealedSessionCipher.c(data);
            default:
                return ServiceId.b(data);
        }
    }

    @Override
    public void run() {
        // These are the kinds whose calls return nothing. The default sends every unlisted kind, 5
        // included, to ProfileKey.a, so a wrong kind is not detected here.
        switch (kind) {
            case 0:
                GroupSendDerivedKeyPair.b(data);
                return;
            case 2:
                GroupSendEndorsement.c(data);
                return;
            case 6:
                GroupSendEndorsement.Token.a(data);
                return;
            case 8:
                GroupSendEndorsementsResponse.d(data);
                return;
            case 10:
                GroupSendFullToken.a(data);
                return;
            case 11:
                ReceiptCredential.a(data);
                return;
            case 12:
                ReceiptCredentialPresentation.b(data);
                return;
            case 13:
                ReceiptCredentialPresentation.a(data);
                return;
            case 14:
                ReceiptCredentialRequest.a(data);
                return;
            case 15:
                ReceiptCredentialRequestContext.a(data);
                return;
            case 16:
                ReceiptCredentialResponse.a(data);
                return;
            case 26:
                ExpiringProfileKeyCredential.a(data);
                return;
            case 27:
                ExpiringProfileKeyCredentialResponse.a(data);
                return;
            case 28:
                ProfileKey.b(data);
                return;
            default:
                ProfileKey.a(data);
                return;
        }
    }

    @Override
    public void accept(long handle) {
        // The caller's handle is passed ahead of the data. Only 20 is matched, and every other
        // kind goes to OnlineBackupValidator.E.
        switch (kind) {
            case 20:
                HsmEnclaveClient.G(handle, data);
                return;
            default:
                OnlineBackupValidator.E(handle, data);
                return;
        }
    }

    @Override
    public Object apply(long handle) {
        // As in accept, the caller's handle is paired with the data. Kind 18 selects
        // HsmEnclaveClient.I and any other kind selects HsmEnclaveClient.D, and the call's result
        // is returned.
        switch (kind) {
            case 18:
                return HsmEnclaveClient.I(handle, data);
            default:
                return HsmEnclaveClient.D(handle, data);
        }
    }
}
