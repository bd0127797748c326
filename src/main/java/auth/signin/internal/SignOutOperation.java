/*
 * Sends one of two binder transactions that carry a client's GoogleSignInOptions: mode 0 uses code
 * 102 with callback tag 0, and any other mode uses code 103 with tag 1. doExecute casts the
 * client, gets a parcel from its service, writes a StatusResultCallback tied to this operation and
 * then the options, and sends the parcel. Replies come back through that callback.
 */
package auth.signin.internal;

import android.os.Parcel;

import authapi.SignInApi;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth_api.zbc;

public final class SignOutOperation extends com.google.android.gms.common.api.internal.d_2 {
    /**
     * Fixed at construction; only 0 is special-cased, and every other value takes the second
     * branch.
     */
    public final int mode;

    public SignOutOperation(GoogleApiClient apiClient, int i) {
        super(SignInApi.API, apiClient);
        this.mode = i;
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.b_2 anyClient) {
        GoogleSignInOptions googleSignInOptions;
        GoogleSignInOptions googleSignInOptions2;
        int i = this.mode;
        switch (i) {
            case 0:
                SignInClient signInClient = (SignInClient) anyClient;
                SignInService signInService = (SignInService) signInClient.getService();
                StatusResultCallback callback = new StatusResultCallback(this, 0);
                googleSignInOptions2 = signInClient.options;
                Parcel zba = signInService.zba();
                // Parcel contents are read back by position, so the callback must stay ahead of
                // the options.
                zbc.zbd(zba, callback);
                zbc.zbc(zba, googleSignInOptions2);
                signInService.zbb(102, zba);
                return;
            default:
                SignInClient signInClient2 = (SignInClient) anyClient;
                SignInService signInService2 = (SignInService) signInClient2.getService();
                StatusResultCallback callback2 = new StatusResultCallback(this, 1);
                googleSignInOptions = signInClient2.options;
                Parcel zba2 = signInService2.zba();
                zbc.zbd(zba2, callback2);
                zbc.zbc(zba2, googleSignInOptions);
                signInService2.zbb(103, zba2);
                return;
        }
    }

    @Override
    public final Result createFailedResult(Status status) {
        int i = this.mode;
        // Status implements Result, so the failure status itself is returned in both modes.
        return status;
    }
}
