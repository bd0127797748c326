package app.calls

import app.adapter.SourceAdapter
import app.adapter.SourceWrapper
import app.source.Source
import app.source.UnsupportedSource
import com.google.android.gms.internal.firebase_auth_api.zzahr
import auth.AuthCredential
import com.google.firebase.auth.FacebookAuthCredential
import com.google.firebase.auth.GithubAuthCredential
import com.google.firebase.auth.GoogleAuthCredential
import com.google.firebase.auth.PlayGamesAuthCredential
import com.google.firebase.auth.TwitterAuthCredential
import auth.d0_2

// Library code that R8 had merged into AppHelpers: firebase-auth's conversion of a credential to its
// wire form, and a source adapter of a library not identified. Nothing calls either; they stay out
// of the build (not-built.txt) because those libraries are not on it.
object AppHelpersCopies {
    @JvmStatic
    fun addAdapted(source: Source, list: ArrayList<Any?>) {
        if (source is UnsupportedSource) {
            // UnsupportedSource is rejected before the adapter check. An adapter is unwrapped to
            // its target rather than wrapped again.
            throw NullPointerException()
        }
        if (source is SourceAdapter) {
            list.add(source.target)
            return
        }
        list.add(SourceWrapper(source))
    }

    @JvmStatic
    fun toZzahr(credential: AuthCredential, tenantId: String?): zzahr {
        // Checks run in a fixed order. Any credential not matching the five named types must be a
        // d0_2, otherwise it is rejected.
        if (GoogleAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
            val google = credential as GoogleAuthCredential
            return zzahr(google.a, google.b, "google.com", null, null, null, tenantId, null, null)
        }
        if (FacebookAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
            val facebook = credential as FacebookAuthCredential
            return zzahr(null, facebook.a, "facebook.com", null, null, null, tenantId, null, null)
        }
        if (TwitterAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
            val twitter = credential as TwitterAuthCredential
            return zzahr(null, twitter.a, "twitter.com", null, twitter.b, null, tenantId, null, null)
        }
        if (GithubAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
            val github = credential as GithubAuthCredential
            return zzahr(null, github.a, "github.com", null, null, null, tenantId, null, null)
        }
        if (PlayGamesAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
            val playGames = credential as PlayGamesAuthCredential
            return zzahr(null, null, "playgames.google.com", null, null, playGames.a, tenantId, null, null)
        }
        if (!d0_2::class.java.isAssignableFrom(credential.javaClass)) {
            throw IllegalArgumentException("Unsupported credential type.")
        }
        val defaultCredential = credential as d0_2
        // A d0_2 that already carries a zzahr is returned unchanged, and tenantId is ignored in
        // that case.
        val existing = defaultCredential.d
        if (existing != null) {
            return existing
        }
        return zzahr(
            defaultCredential.b,
            defaultCredential.c,
            defaultCredential.a,
            null,
            defaultCredential.f,
            null,
            tenantId,
            defaultCredential.e,
            defaultCredential.s
        )
    }
}
