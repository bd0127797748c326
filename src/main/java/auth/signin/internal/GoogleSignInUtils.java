/*
 * Resets sign-in state in two steps: it clears the stored sign-in preferences through the shared
 * holder, then, while holding the lock of a static client set, calls maybeSignOut on each client
 * before one final static call.
 */
package auth.signin.internal;

import android.content.Context;

import app.logging.TaggedLogger;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Set;

public abstract class GoogleSignInUtils {
    public static final TaggedLogger logger = new TaggedLogger("GoogleSignInCommon");

    public static void clearState(Context context) {
        TypedHolder.getInstance(context).clearPreferences();
        Set<GoogleApiClient> set = GoogleApiClient.a;
        synchronized (set) {
            for (GoogleApiClient apiClient : set) {
                apiClient.getClass();
                apiClient.maybeSignOut();
            }
        }
        com.google.android.gms.common.api.internal.h_2.a();
    }
}
