/*
 * Auth credential holding a Twitter token and secret, both of which must be non-empty at
 * construction, and reporting "twitter.com" as its provider id. It writes itself into a Parcel as
 * one header-framed block, with field 1 for the token and field 2 for the secret.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.chat.util.AppDataUtils;

import com.google.android.gms.common.internal.Preconditions;

import parcel.ParcelCreator;

public final class TwitterCredential extends AuthCredential {
    public static final Parcelable.Creator<TwitterCredential> CREATOR = new ParcelCreator(20);
    public final String token;
    public final String secret;

    public TwitterCredential(String token, String secret) {
        // Each value is checked before it is assigned, so an empty token fails before any field is
        // set.
        Preconditions.checkNotEmpty(token);
        this.token = token;
        Preconditions.checkNotEmpty(secret);
        this.secret = secret;
    }

    @Override // auth.AuthCredential
    public final String getProviderId() {
        return "twitter.com";
    }

    @Override // auth.AuthCredential, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // headerStart is passed back to finishHeader, so the two calls must bracket the field
        // writes.
        int headerStart = AppDataUtils.beginHeader(20293, parcel);
        AppDataUtils.writeString(parcel, 1, this.token, false);
        AppDataUtils.writeString(parcel, 2, this.secret, false);
        AppDataUtils.finishHeader(headerStart, parcel);
    }
}
