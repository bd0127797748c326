package app.call5

import app.webrtc3.CallSession
import app.webrtc3.WebRtcSessionManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * One of the flows of a call session that the view model has just built, followed for
 * [viewModel]: [kind] 0 the local video track, 1 the remote video track, 2 the video-call flag, any
 * other the connection events (as [CallFlowCollector2] does). The continuation of the call sites is
 * always null and not kept.
 */
class CallFlowTask(
    private val session: WebRtcSessionManager,
    private val viewModel: CallViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CallFlowCollector2(session, viewModel, kind).run()
    }
}

/**
 * The same flows as [CallFlowTask] for a session taken over from a call already in progress, known
 * only as a [CallSession].
 */
class SessionFlowTask(
    private val session: CallSession,
    private val viewModel: CallViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CallFlowCollector2(session, viewModel, kind).run()
    }
}
