package app.error2

import com.cyvofen.govchat.data.remote.api.TokenAuthenticator.Companion.RefreshFailureReason

/**
 * The branch numbers of the error handler's `when` over the reason of the last failed token
 * refresh (SuspendTask kind 28), indexed by the reason's ordinal: 1 network error (lock only),
 * 2 rejected by the server (full logout), 3 no refresh attempted (lock only). A reason without a
 * branch maps to 0.
 */
object ErrorSwitchMap {
    @JvmField
    val refreshReasons: IntArray = IntArray(RefreshFailureReason.entries.size).also {
        it[RefreshFailureReason.NETWORK_ERROR.ordinal] = 1
        it[RefreshFailureReason.SERVER_REJECTED.ordinal] = 2
        it[RefreshFailureReason.NONE.ordinal] = 3
    }
}
