/*
 * Packs the arguments for one of four credential operations into a single object, so it can be
 * handed over as a FilterExceptions.ThrowingNativeOperation and run later through run_2. Each
 * constructor fixes kind to a value from 0 to 3 and spreads its arguments over the shared Object
 * fields, with the Aci kept in its own typed field. run_2 reads kind, casts the fields back to the
 * types that constructor stored, and forwards them to a static method of the class of the object
 * in first. It returns that method's result unchanged.
 */
package app.media;

import java.time.Instant;
import java.util.List;

import org.signal.libsignal.internal.FilterExceptions;
import org.signal.libsignal.protocol.ServiceId;
import org.signal.libsignal.zkgroup.GenericServerPublicParams;
import org.signal.libsignal.zkgroup.ServerPublicParams;
import org.signal.libsignal.zkgroup.calllinks.CallLinkAuthCredential;
import org.signal.libsignal.zkgroup.calllinks.CallLinkSecretParams;
import org.signal.libsignal.zkgroup.calllinks.CreateCallLinkCredential;
import org.signal.libsignal.zkgroup.groups.GroupSecretParams;
import org.signal.libsignal.zkgroup.groupsend.GroupSendEndorsementsResponse;
import org.signal.libsignal.zkgroup.profiles.ProfileKeyCommitment;
import org.signal.libsignal.zkgroup.profiles.ProfileKeyCredentialRequest;
import org.signal.libsignal.zkgroup.profiles.ServerZkProfileOperations;

public final class CredentialIssuanceTask implements FilterExceptions.ThrowingNativeOperation {
    /**
     * Only the constructors set this, to 0, 1, 2 or 3, and run_2 reads it to pick the call.
     * Because the field is final, a task keeps one kind for its whole life.
     */
    public final int kind;
    /**
     * These are generic slots whose meaning depends on kind. first always holds the object whose
     * class supplies the static call, while second, third, fourth and timestamp change type from
     * one constructor to another.
     */
    public final Object first;
    public final ServiceId.Aci aci;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object timestamp;

    public CredentialIssuanceTask(GroupSendEndorsementsResponse groupSendEndorsementsResponse, ServerPublicParams serverPublicParams, List list, ServiceId.Aci aci, Instant instant, GroupSecretParams groupSecretParams) {
        this.kind = 0;
        this.first = groupSendEndorsementsResponse;
        this.second = serverPublicParams;
        this.third = list;
        this.aci = aci;
        this.timestamp = instant;
        this.fourth = groupSecretParams;
    }

    public CredentialIssuanceTask(ServerZkProfileOperations serverZkProfileOperations, byte[] bytes, ProfileKeyCredentialRequest profileKeyCredentialRequest, ServiceId.Aci aci, ProfileKeyCommitment profileKeyCommitment, Instant instant) {
        this.kind = 1;
        this.first = serverZkProfileOperations;
        this.second = bytes;
        this.third = profileKeyCredentialRequest;
        this.aci = aci;
        this.fourth = profileKeyCommitment;
        this.timestamp = instant;
    }

    public CredentialIssuanceTask(CallLinkAuthCredential callLinkAuthCredential, ServiceId.Aci aci, Instant instant, GenericServerPublicParams genericServerPublicParams, CallLinkSecretParams callLinkSecretParams, byte[] bytes) {
        this.kind = 2;
        this.first = callLinkAuthCredential;
        this.aci = aci;
        this.timestamp = instant;
        this.second = genericServerPublicParams;
        this.third = callLinkSecretParams;
        this.fourth = bytes;
    }

    /**
     * In kind 3 the timestamp field holds the CallLinkSecretParams, not an Instant. run_2 casts it
     * back to CallLinkSecretParams, so this assignment and that cast must change together.
     */
    public CredentialIssuanceTask(CreateCallLinkCredential createCallLinkCredential, byte[] firstBytes, ServiceId.Aci aci, GenericServerPublicParams genericServerPublicParams, CallLinkSecretParams callLinkSecretParams, byte[] secondBytes) {
        this.kind = 3;
        this.first = createCallLinkCredential;
        this.second = firstBytes;
        this.aci = aci;
        this.third = genericServerPublicParams;
        this.timestamp = callLinkSecretParams;
        this.fourth = secondBytes;
    }

    @Override // org.signal.libsignal.internal.FilterExceptions.ThrowingNativeOperation
    public Object run_2() {
        // Each branch's casts mirror the field layout of one constructor. Reordering a
        // constructor's assignments without changing the matching cast here would throw a
        // ClassCastException when the task runs.
        int taskKind = this.kind;
        if (taskKind == 0) {
            return GroupSendEndorsementsResponse.c((GroupSendEndorsementsResponse) this.first, (ServerPublicParams) this.second, (List) this.third, this.aci, (Instant) this.timestamp, (GroupSecretParams) this.fourth);
        }
        if (taskKind == 1) {
            return ServerZkProfileOperations.a((ServerZkProfileOperations) this.first, (byte[]) this.second, (ProfileKeyCredentialRequest) this.third, this.aci, (ProfileKeyCommitment) this.fourth, (Instant) this.timestamp);
        }
        if (taskKind == 2) {
            return CallLinkAuthCredential.a((CallLinkAuthCredential) this.first, this.aci, (Instant) this.timestamp, (GenericServerPublicParams) this.second, (CallLinkSecretParams) this.third, (byte[]) this.fourth);
        }
        // Kind 3 is reached by elimination, since no constructor sets a kind above 3.
        return CreateCallLinkCredential.a((CreateCallLinkCredential) this.first, (byte[]) this.second, this.aci, (GenericServerPublicParams) this.third, (CallLinkSecretParams) this.timestamp, (byte[]) this.fourth);
    }
}
