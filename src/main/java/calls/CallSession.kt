package calls

/**
 * The one-to-one call that CallService is ringing for: the number of the last incoming call and
 * whether it is a video call. The hang-up path falls back to [currentNumber] when the caller's
 * number is unknown to the service.
 */
object CallSession {

    /** Number (user id) of the last incoming call; null before the first one. */
    @Volatile
    var currentNumber: String? = null
        private set

    /** Whether the last incoming call is a video call. */
    @Volatile
    var isVideo: Boolean = false
        private set

    /** Records the incoming call from [number]. */
    fun onIncomingCall(number: String, isVideo: Boolean) {
        currentNumber = number
        this.isVideo = isVideo
    }
}
