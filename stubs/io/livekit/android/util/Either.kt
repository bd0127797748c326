// Stand-in for LiveKit's io.livekit.android.util.Either (io.livekit:livekit-android): a value that
// is either a result (Left) or an error (Right).
package io.livekit.android.util

sealed class Either<out A, out B> {
    class Left<out A>(val value: A) : Either<A, Nothing>()
    class Right<out B>(val value: B) : Either<Nothing, B>()
}
