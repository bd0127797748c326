/*
 * Bundles arguments for several operations into one object that can serve as any of four callback
 * interfaces. The constructor used, or the kind given to the general constructor, fixes what each
 * field holds and which method fits. apply fits kinds 0 and 4, run_2 fits kinds 1 and 3, run fits
 * kind 5, and t fits an instance whose first field is an Executor. Calling a method that does not
 * fit the stored layout can fail with a ClassCastException.
 */
package app.media;

import androidx.lifecycle.f0_2;

import c5.i;
import c5.j_2;

import ca.e0_2;
import ca.k;

import hk.a_2;

import java.time.Instant;
import java.util.List;
import java.util.concurrent.Executor;

import org.signal.libsignal.internal.FilterExceptions;
import org.signal.libsignal.internal.NativeHandleGuard;
import org.signal.libsignal.metadata.SealedSessionCipher;
import org.signal.libsignal.protocol.ServiceId;
import org.signal.libsignal.zkgroup.GenericServerSecretParams;
import org.signal.libsignal.zkgroup.ServerPublicParams;
import org.signal.libsignal.zkgroup.calllinks.CallLinkPublicParams;
import org.signal.libsignal.zkgroup.calllinks.CreateCallLinkCredentialPresentation;
import org.signal.libsignal.zkgroup.groups.GroupSecretParams;
import org.signal.libsignal.zkgroup.groups.UuidCiphertext;
import org.signal.libsignal.zkgroup.groupsend.GroupSendEndorsementsResponse;
import org.signal.libsignal.zkgroup.profiles.ProfileKeyCommitment;
import org.signal.libsignal.zkgroup.profiles.ProfileKeyCredentialRequest;
import org.signal.libsignal.zkgroup.profiles.ServerZkProfileOperations;

import sj.y_2;

public final class MultiOperationTask implements FilterExceptions.ThrowingLongFunction, FilterExceptions.ThrowingNativeOperation, j_2, FilterExceptions.ThrowingNativeVoidOperation {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Kind 3 puts the two handle arrays in third and fourth and the list in second.
     */
    public MultiOperationTask(SealedSessionCipher sealedSessionCipher, long[] firstHandles, long[] secondHandles, List list, NativeHandleGuard guard) {
        this.kind = 3;
        this.first = sealedSessionCipher;
        this.third = firstHandles;
        this.fourth = secondHandles;
        this.second = list;
        this.fifth = guard;
    }

    public MultiOperationTask(CreateCallLinkCredentialPresentation createCallLinkCredentialPresentation, byte[] bytes, Instant instant, GenericServerSecretParams genericServerSecretParams, CallLinkPublicParams callLinkPublicParams) {
        this.kind = 5;
        this.first = createCallLinkCredentialPresentation;
        this.second = bytes;
        this.fourth = instant;
        this.third = genericServerSecretParams;
        this.fifth = callLinkPublicParams;
    }

    /**
     * Kind 1 puts the ServerPublicParams in third and the list in second, the reverse of their
     * order here. run_2 swaps them back when it makes the call.
     */
    public MultiOperationTask(GroupSendEndorsementsResponse groupSendEndorsementsResponse, ServerPublicParams serverPublicParams, List list, UuidCiphertext uuidCiphertext, Instant instant) {
        this.kind = 1;
        this.first = groupSendEndorsementsResponse;
        this.third = serverPublicParams;
        this.second = list;
        this.fifth = uuidCiphertext;
        this.fourth = instant;
    }

    /**
     * Kind 4 keeps the Instant in fourth and the commitment in fifth. apply reads them from those
     * slots and adds the handle it receives.
     */
    public MultiOperationTask(byte[] bytes, ProfileKeyCredentialRequest profileKeyCredentialRequest, ServiceId.Aci aci, ProfileKeyCommitment profileKeyCommitment, Instant instant) {
        this.kind = 4;
        this.first = bytes;
        this.second = profileKeyCredentialRequest;
        this.third = aci;
        this.fifth = profileKeyCommitment;
        this.fourth = instant;
    }

    /**
     * This is the general form for layouts that have no typed constructor, such as kind 0 for
     * apply or the Executor set-up used by t. The caller must pass values whose runtime types
     * match the casts in the method that will be invoked.
     */
    public MultiOperationTask(Object first, Object second, Comparable comparable, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = comparable;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override // org.signal.libsignal.internal.FilterExceptions.ThrowingLongFunction
    public Object apply(long handle) {
        // Any kind other than 0 takes the profile branch, so only kinds 0 and 4 give usable input
        // here. For kind 0, third must hold an Aci and fifth a GroupSecretParams.
        if (this.kind == 0) {
            return GroupSendEndorsementsResponse.g((GroupSendEndorsementsResponse) this.first, (List) this.second, (ServiceId.Aci) this.third, (Instant) this.fourth, (GroupSecretParams) this.fifth, handle);
        }
        return ServerZkProfileOperations.b((byte[]) this.first, (ProfileKeyCredentialRequest) this.second, (ServiceId.Aci) this.third, (ProfileKeyCommitment) this.fifth, (Instant) this.fourth, handle);
    }

    @Override // org.signal.libsignal.internal.FilterExceptions.ThrowingNativeOperation
    public Object run_2() {
        // Every kind except 1 falls through to the sealed-session call, which expects the kind 3
        // layout.
        if (this.kind == 1) {
            return GroupSendEndorsementsResponse.b((GroupSendEndorsementsResponse) this.first, (ServerPublicParams) this.third, (List) this.second, (UuidCiphertext) this.fifth, (Instant) this.fourth);
        }
        return SealedSessionCipher.d((SealedSessionCipher) this.first, (long[]) this.third, (long[]) this.fourth, (List) this.second, (NativeHandleGuard) this.fifth);
    }

    @Override // c5.j_2
    public Object t(i scope) {
        ((Executor) this.first).execute(new e0_2((k) this.second, (String) this.third, (a_2) this.fourth, (f0_2) this.fifth, scope));
        return y_2.a;
    }

    @Override // org.signal.libsignal.internal.FilterExceptions.ThrowingNativeVoidOperation
    public void run() {
        // This method checks no kind, so the fields must follow the kind 5 layout, with the secret
        // params in third and the Instant in fourth.
        CreateCallLinkCredentialPresentation.b((CreateCallLinkCredentialPresentation) this.first, (byte[]) this.second, (Instant) this.fourth, (GenericServerSecretParams) this.third, (CallLinkPublicParams) this.fifth);
    }
}
