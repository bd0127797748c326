package app.audio

import kotlin.coroutines.Continuation

/**
 * The combine transforms of the audio player; kind picks the body. Kind 3 joins the session's
 * playingState and pausedState into (started, not paused), the pair that the playback task needs
 * to be all true before it plays.
 */
class CombineTransform(
    val kind: Int,
    val continuation: Continuation<*>?
) : suspend (Boolean, Boolean) -> Pair<Boolean, Boolean> {

    override suspend fun invoke(first: Boolean, second: Boolean): Pair<Boolean, Boolean> = when (kind) {
        3 -> first to !second
        else -> throw IllegalStateException("CombineTransform: kind $kind inconnu")
    }
}
