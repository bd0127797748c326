/*
 * Binder interface whose two methods each deliver a Status.
 */
package auth.signin.internal;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onStatus(Status status);

    void onStatusResult(Status status);
}
