package app.share

import app.input.e0_2
import app.input.x0_2
import app.webrtc4.c1_2
import cj.b_2
import io.livekit.android.room.a_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import livekit.LivekitRtc
import livekit.org.webrtc.PeerConnection
import livekit.org.webrtc.RTCStatsCollectorCallback
import livekit.org.webrtc.RtpReceiver
import oj.p_2
import u3.x_2
import x8.j_2
import y2.o_2
import y8.m_2
import androidx.compose.runtime.MutableState

// Copy of library code that R8 merged into the app's CoroutineTask (one suspend lambda class, a
// case per body): LiveKit's engine and peer-connection bodies (case 1: two collectors launched on
// the engine's scope; case 11: getStats on a receiver; the last case: the local and remote
// descriptions turned into LivekitRtc messages), a compose foundation pointer-input body that
// launches two undispatched children (case 6), and navigation-compose's DialogHost effect that
// completes the transitions of dialogs no longer on the back stack (case 10). They reach internal
// classes of those libraries that are not in this build (LiveKit's own classes are stood in only
// where the app calls them), and the app's own cases never build them. Moved out of
// CoroutineTask.kt as the first commit has them, and kept out of the build.
@Suppress("UNCHECKED_CAST")
internal fun CoroutineTask.invokeSuspendCopy(caseIndex: Int): Any? {
        when (caseIndex) {
            1 -> {
                val owner = receiver as CoroutineScope
                val session = second as c1_2
                val room = third as a_2
                // Both children share the scope and arguments except the last one. Only the second
                // Job is returned.
                owner.launch(block = b_2(session, room, null, 0))
                return owner.launch(block = b_2(session, room, null, 1))
            }

            6 -> {
                val owner = this.receiver as CoroutineScope
                // UNDISPATCHED runs both children in the caller until their first suspension,
                // before launch returns.
                val start = CoroutineStart.UNDISPATCHED
                val target = this.second as x_2
                val node = this.third as x0_2
                owner.launch(start = start, block = e0_2(target, node, null, 1))
                return owner.launch(start = start, block = e0_2(target, node, null, 2))
            }

            10 -> {
                val localReceivedIgnored = this.third as MutableState<Set<j_2>>
                val references = localReceivedIgnored.value
                val viewModel = this.receiver as m_2
                val visibleContacts = this.second as o_2
                for (contactId in references) {
                    // An id is passed to c only when it is in neither list.
                    if (!(viewModel.b().e.value as List<*>).contains(contactId) && !visibleContacts.contains(contactId)) {
                        viewModel.b().c(contactId)
                    }
                }
                return Unit
            }

            11 -> {
                val peerConnection = this.receiver as PeerConnection
                val rtpReceiver = this.second as RtpReceiver
                val callback = this.third as RTCStatsCollectorCallback
                // Stats arrive later through the callback. This branch returns right away.
                peerConnection.getStats(rtpReceiver, callback)
                return Unit
            }

            else -> {
                val peerConnection = this.receiver as PeerConnection
                val localOffer = this.second as Ref.ObjectRef<LivekitRtc.SessionDescription?>
                val sessionDescription = peerConnection.i()
                // A missing description leaves the ref null instead of keeping an older value.
                localOffer.element = sessionDescription?.let { p_2.a(it, null) }
                val remoteAnswer = this.third as Ref.ObjectRef<LivekitRtc.SessionDescription?>
                val remoteSessionDesc = peerConnection.j()
                remoteAnswer.element = remoteSessionDesc?.let { p_2.a(it, null) }
                return Unit
            }
        }
}
