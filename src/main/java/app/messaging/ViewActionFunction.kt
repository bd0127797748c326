/*
 * Runs one no-argument action on the bound receiver, chosen by caseId; each branch casts the
 * receiver to its own type, so a caseId paired with the wrong receiver throws ClassCastException.
 * The branches cover a view lookup gated by API level, a focus-state pass over two node sets,
 * tearing down a connection client, flipping call flags and pushing each new value to the live
 * session, and starting a block request. Each flag flip is a compareAndSet retry loop whose result
 * is read back for the session.
 */
package app.messaging

import android.os.Build
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * caseId is fixed at construction; 0 through 7 have their own branch and every other value takes
 * the last one.
 */
class ViewActionFunction(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    val caseId: Int
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                val receiver = this.receiver as View
                // db.f_2.m runs only on API 30 and up; below API 29 this case returns null with no
                // lookup at all.
                if (Build.VERSION.SDK_INT >= 30) {
                    db.f_2.m(receiver)
                }
                return if (Build.VERSION.SDK_INT >= 29) {
                    a7.a_2.d(receiver)?.let { e4.a_2(it, receiver) }
                } else {
                    null
                }
            }
            1 -> {
                val receiver = this.receiver as d1.n0_2
                return f3.b0_2.X0(receiver.i0)
            }
            2 -> {
                val receiver = this.receiver as f3.i
                val changedNodes = receiver.c
                val targetNodes = receiver.d
                val owner = receiver.a
                val focused = owner.f()
                // With no node from owner.f(), every node still in targetNodes is set Inactive.
                if (focused == null) {
                    // Visits every occupied slot of the set and deactivates its node
                    val elements = targetNodes.b
                    val metadata = targetNodes.a
                    // Metadata is read as 8-byte words; lastIndex is size minus 2, so an array of
                    // 0 or 1 words skips the scan.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            // A word is skipped only when each of its bytes has its top bit set
                            // and lowest bit clear; a visited slot needs a clear top bit, so such
                            // a word has none.
                            if ((slot.inv() shl 7 and slot and -9187201950435737472L) != -9187201950435737472L) {
                                // With lastIndex 2, i = 1 gives (-1).inv() = 0, so count 8, while
                                // i = 2 gives 0.inv() = -1, top bit 1, so count 7.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    // A byte below 128 marks a filled slot, whose element is at
                                    // index i * 8 + j.
                                    if ((slot and 0xffL) < 128L) {
                                        (elements[(i shl 3) + j] as f3.g_2).s0(f3.z_2.Inactive)
                                    }
                                    slot = slot shr 8
                                }
                                // Only the word at lastIndex gives a count other than 8, so the
                                // scan ends after it.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                } else if (focused.a0) {
                    // V0 runs on the focused node only if changedNodes holds it, and before U0
                    // supplies the state.
                    if (changedNodes.c(focused)) {
                        focused.V0()
                    }
                    val state = focused.U0()
                    if (!focused.a.a0) x3.a_2.b("visitAncestors called on an unattached node")
                    var current: a3.r_2? = focused.a
                    var ancestor = a4.k.t(focused)
                    var activeCount = 0
                    // Climbs from a4.k.t(focused) through v(); only ancestors whose t0.g node has
                    // a 0x1400 bit get their chain scanned, from focused.a first and from t0.f
                    // after.
                    while (ancestor != null) {
                        if (((ancestor.t0.g as a3.r_2).d and 0x1400) != 0) {
                            while (current != null) {
                                val nodeFlags = current.c
                                if ((nodeFlags and 0x1400) != 0) {
                                    // A node with the 0x400 bit counts itself, so the first such
                                    // target gets state and a target met after a second one gets
                                    // ActiveParent.
                                    if ((nodeFlags and 0x400) != 0) activeCount++
                                    if (current is f3.g_2 && targetNodes.c(current)) {
                                        if (activeCount <= 1) current.s0(state) else current.s0(f3.z_2.ActiveParent)
                                        // Removing the node here keeps the sweep below from
                                        // marking it Inactive.
                                        targetNodes.l(current)
                                    }
                                }
                                current = current.e
                            }
                        }
                        ancestor = ancestor.v()
                        current = ancestor?.t0?.f as a4.h2_2?
                    }
                    // Nodes left in the set are no longer on the focused path
                    val elements = targetNodes.b
                    val metadata = targetNodes.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if ((slot.inv() shl 7 and slot and -9187201950435737472L) != -9187201950435737472L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        (elements[(i shl 3) + j] as f3.g_2).s0(f3.z_2.Inactive)
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                }
                // After either branch, owner.c() runs when owner has no focused node or the U0
                // value of owner.c is Inactive.
                if (owner.f() == null || owner.c.U0() == f3.z_2.Inactive) { owner.c() }
                // Both sets are emptied and receiver.e reset to false, so the next run starts with
                // empty sets.
                changedNodes.b()
                targetNodes.b()
                receiver.e = false
                return Unit
            }
            3 -> {
                val receiver = this.receiver as connection.ConnectionClient
                // Cancelling the scope first means coroutines on it are cancelled before reset()
                // and connection.close() run.
                receiver.coroutineScope.cancel()
                receiver.reset()
                val manager = receiver.connectionManager
                manager.connection.close()
                return Unit
            }
            4 -> {
                val receiver = this.receiver as call.CallController
                val e = receiver.uiState
                // The loop retries until the flip lands on an unchanged value, so a concurrent
                // update is not overwritten.
                while (true) {
                    val cur = e.value
                    if (e.compareAndSet(cur, cur.copy(isMuted = !cur.isMuted))) break
                }
                val session = receiver.rtcSession
                if (session != null) {
                    // The value is read again after the loop; muted true gives audioEnabled false.
                    val audioEnabled = !e.value.isMuted
                    val impl = session as rtc.RtcSessionImpl
                    impl.audioEnabled = audioEnabled
                    impl.applyAudioState()
                }
                return Unit
            }
            5 -> {
                val receiver = this.receiver as call.CallController
                val e = receiver.uiState
                while (true) {
                    val cur = e.value
                    if (e.compareAndSet(cur, cur.copy(isLocalVideoEnabled = !cur.isLocalVideoEnabled))) break
                }
                val session = receiver.rtcSession
                if (session != null) {
                    val localVideoEnabled = e.value.isLocalVideoEnabled
                    val impl = session as rtc.RtcSessionImpl
                    // An unchanged flag leaves the session alone; a changed one updates the track,
                    // sends the state only with a non-null callId, and launches LocalVideoTask.
                    if (impl.localVideoEnabled != localVideoEnabled) {
                        impl.localVideoEnabled = localVideoEnabled
                        impl.setVideoTrackEnabled(localVideoEnabled)
                        val callId = impl.callId
                        if (callId != null) {
                            impl.signalingClient.sendVideoState(callId, localVideoEnabled)
                        }
                        impl.scope.launch(
                            block = video.LocalVideoTask(impl, localVideoEnabled, null) as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
                return Unit
            }
            6 -> {
                val receiver = this.receiver as call.CallController
                val e = receiver.uiState
                while (true) {
                    val cur = e.value
                    if (e.compareAndSet(cur, cur.copy(isSpeakerOn = !cur.isSpeakerOn))) break
                }
                val session = receiver.rtcSession
                if (session != null) {
                    val speakerOn = e.value.isSpeakerOn
                    val audioHandler = (session as rtc.RtcSessionImpl).audioHandler
                    // The speaker value is not applied here but posted to the session's
                    // audioHandler.
                    audioHandler.post(actions.AudioAction(audioHandler, speakerOn, 1))
                }
                return Unit
            }
            7 -> {
                val receiver = this.receiver as block.BlockViewModel
                val state = receiver.mutableState
                // While isBlockLoading is true a repeat call does nothing; the flag is set before
                // BlockTask is launched on Dispatchers.IO.
                if (!state.value.isBlockLoading) {
                    while (true) {
                        val cur = state.value
                        if (state.compareAndSet(cur, cur.copy(isBlockLoading = true))) break
                    }
                    androidx.lifecycle.r0_2.i(receiver).launch(
                        Dispatchers.IO,
                        block = tasks.BlockTask(receiver, null) as suspend CoroutineScope.() -> Unit
                    )
                }
                return Unit
            }
            else -> {
                val receiver = this.receiver as y1.d_2
                return receiver.M()
            }
        }
    }
}
