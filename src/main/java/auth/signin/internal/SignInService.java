/*
 * Passes a remote binder and a string straight to its zba superclass, adding nothing of its own.
 */
package auth.signin.internal;

import android.os.IBinder;

import com.google.android.gms.internal.auth_api.zba;

public final class SignInService extends zba {
    public SignInService(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
