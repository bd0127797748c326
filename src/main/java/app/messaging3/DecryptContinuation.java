/*
 * Resumes SyncRepository.decrypt and wraps its outcome in ClearText. invokeSuspend records the
 * resume value, flags the label and re-enters decrypt with this object. The engine, id, bytes,
 * count and index slots give decrypt room to keep values between suspensions.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.crypto.ClearText;

import com.cyvofen.govchat.security.protocol.ICryptoEngine;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.io.Serializable;

public final class DecryptContinuation extends ContinuationImpl {

    public int label;

    public ICryptoEngine savedEngine;

    public String savedId;

    public byte[] savedBytes;
    public int savedCount;
    public int savedIndex;
    public Object result;
    public final SyncRepository repository;

    public DecryptContinuation(SyncRepository syncRepository, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object decrypted = this.repository.decrypt(null, null, 0, null, this);
        // The suspension marker is passed back untouched; any other result must be a byte array or
        // the cast throws.
        if (decrypted == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return decrypted;
        }
        byte[] bytes = (byte[]) decrypted;
        if (bytes != null) {
            return new ClearText(bytes);
        }
        // A null result from decrypt stays null rather than becoming an empty ClearText.
        return null;
    }
}
