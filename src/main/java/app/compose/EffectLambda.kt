/*
 * Packs many unrelated no-argument callbacks into one class. index picks the body, first and
 * second hold its captures, and invoke returns whatever that body yields, most often Unit. The
 * lower indexes walk node chains, update coordinator shape and clip state, and forward input
 * events. The middle ones update accessibility bounds after scrolling, sheets and animated values.
 * The highest ones route WebRTC ICE candidates and data channels to publisher or subscriber
 * handling. Several bodies report their result by writing into a captured Ref.ObjectRef instead of
 * returning it, and any index outside 0 to 15 runs the subscriber-candidate branch.
 */
package app.compose

import app.compose.f2
import app.compose.h2_2
import app.compose.j_2
import app.compose.k
import app.compose.k0_2
import app.compose.l1_2
import al.uc_2
import android.graphics.Rect
import android.view.KeyEvent
import android.view.MotionEvent
import app.messaging.x2_2
import i2.a3_2
import i2.h5_2
import i2.i5_2
import i2.j5_2
import i2.m5_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import livekit.org.webrtc.DataChannel
import livekit.org.webrtc.IceCandidate
import livekit.org.webrtc.PeerConnection

/**
 * Switched lambda facade. [index] selects the capture tuple and body.
 */
class EffectLambda(
    val index: Int,
    val first: Any?,
    val second: Any?
) : Function0<Any?> {

    /**
     * node is stored as first and ref as second, the reverse of the parameter order, while index
     * is kept as given.
     */
    constructor(ref: Ref.ObjectRef<*>, node: a3.r_2, index: Int) : this(index, node, ref)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                // Walks the node chain and merges the semantics of every semantics node.
                val chain = (first as k0_2).t0
                val config = second as Ref.ObjectRef<Any?>
                // If chain.g's d lacks bit 8, no node is visited and the body returns Unit
                // straight away.
                if (((chain.g as a3.r_2).d and 8) != 0) {
                    var node: a3.r_2? = chain.f as h2_2
                    while (node != null) {
                        // Each node reached through e from chain.f starts its own descent only
                        // when its own c carries bit 8.
                        if ((node.c and 8) != 0) {
                            var current: a3.r_2? = node
                            var stack: o2.e_2<a3.r_2>? = null
                            while (current != null) {
                                // An f2 node whose E() is true installs a fresh i4.n with d set.
                                // That config replaces config.element for this node and for every
                                // later one. w0() then sets c on whichever config is current,
                                // before t0 receives it.
                                if (current is f2) {
                                    if (current.E()) {
                                        val merged = i4.n()
                                        config.element = merged
                                        merged.d = true
                                    }
                                    if (current.w0()) {
                                        (config.element as i4.n).c = true
                                    }
                                    current.t0(config.element as i4.z_2)
                                } else if ((current.c and 8) != 0 && current is j_2) {
                                    var child = current.c0
                                    var count = 0
                                    while (child != null) {
                                        if ((child.c and 8) != 0) {
                                            // The first matching child becomes current directly.
                                            // From the second one on, current (once) and each
                                            // extra child are handed to stack.b, and the stack is
                                            // allocated lazily with room for 16. Example: for
                                            // children A (bit 8), B (none) and C (bit 8), A
                                            // becomes current, then at C both A and C go to
                                            // stack.b and current is cleared.
                                            if (++count == 1) {
                                                current = child
                                            } else {
                                                if (stack == null) {
                                                    stack = o2.e_2(arrayOfNulls<a3.r_2>(16))
                                                }
                                                if (current != null) {
                                                    stack.b(current)
                                                    current = null
                                                }
                                                stack.b(child)
                                            }
                                        }
                                        child = child.f
                                    }
                                    // Exactly one match continues straight into that child without
                                    // consulting the stack. Zero or several matches fall through,
                                    // and the next current comes from k.e(stack).
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                current = k.e(stack)
                            }
                        }
                        node = node.e
                    }
                }
                return Unit
            }
            1 -> {
                val block = first as Function1<Any?, Any?>
                // block configures the scope reached through the class l1_2, not through
                // coordinator. The shape and clip read below are whatever block left there.
                val scope = l1_2.z0
                block.invoke(scope)
                val coordinator = second as l1_2
                val shape = scope.Y
                // Shape is compared by identity, so an equal but new shape object counts as a
                // change, while clip is compared by value.
                val shapeChanged = coordinator.q0 !== shape
                val clip = scope.Z
                val clipChanged = coordinator.r0 != clip
                if (shapeChanged || clipChanged) {
                    coordinator.q0 = shape
                    coordinator.r0 = clip
                    // b0.F() runs only if s0 was already true and either clip changed or clip is
                    // on with a new shape. Example: clip true on both runs with a new shape calls
                    // it, while clip false with a new shape only stores the values.
                    if (coordinator.s0 && (clipChanged || clip && shapeChanged)) {
                        coordinator.b0.F()
                    }
                }
                // s0 is set after the comparison on every run, so a run that finds s0 false never
                // calls F().
                coordinator.s0 = true
                // e0 is recomputed from the shape on every run, even when neither shape nor clip
                // changed.
                scope.e0 = scope.Y.a(scope.a0, scope.c0, scope.b0)
                return Unit
            }
            2 -> {
                (second as Ref.ObjectRef<Any?>).element = k.h(first as a5.x_2, y3.z0_2.a)
                return Unit
            }
            3 -> {
                // Key and motion events are forwarded to static functions of b4.a0_2, and their
                // results are returned unchanged. The two functions take view and event in
                // opposite orders.
                return b4.a0_2.d(first as b4.a0_2, second as KeyEvent)
            }
            4 -> {
                val view = first as b4.a0_2
                return b4.a0_2.c(second as MotionEvent, view)
            }
            5 -> {
                val delegate = second as b4.g0_2
                val observation = first as x2_2
                val horizontal = observation.e
                val vertical = observation.f
                val oldHorizontal = observation.c
                val oldVertical = observation.d
                // An axis contributes a delta only when both its source and its previous value
                // exist; otherwise it counts as 0. Example: a previous value of 10f and a current
                // one of 25f give 15f and trigger the update, while a first run with c still null
                // gives 0.
                val deltaX = if (horizontal != null && oldHorizontal != null) (horizontal.a.invoke() as Number).toFloat() - oldHorizontal else 0.0f
                val deltaY = if (vertical != null && oldVertical != null) (vertical.a.invoke() as Number).toFloat() - oldVertical else 0.0f
                if (deltaX != 0.0f || deltaY != 0.0f) {
                    // observation.a is mapped through A to get virtualId. s() is then queried with
                    // Y, with Z, and finally with virtualId.
                    val virtualId = delegate.A(observation.a)
                    val focusedNode = delegate.s().b(delegate.Y) as i4.s_2?
                    if (focusedNode != null) {
                        // Screen bounds are refreshed for the info held in a0 and b0. An
                        // IllegalStateException from computing or setting them is caught and
                        // ignored, so the rest of the update still runs.
                        try {
                            val focusedInfo = delegate.a0
                            if (focusedInfo != null) {
                                val rect: Rect = delegate.k(focusedNode)
                                focusedInfo.a.setBoundsInScreen(rect)
                            }
                        } catch (e: IllegalStateException) {
                        }
                    }
                    val hoveredNode = delegate.s().b(delegate.Z) as i4.s_2?
                    if (hoveredNode != null) {
                        try {
                            val hoveredInfo = delegate.b0
                            if (hoveredInfo != null) {
                                val rect: Rect = delegate.k(hoveredNode)
                                hoveredInfo.a.setBoundsInScreen(rect)
                            }
                        } catch (e: IllegalStateException) {
                        }
                    }
                    // delegate.d is invalidated once per changed observation, after both bounds
                    // refreshes and before the scrolled node's axes are stored.
                    delegate.d.invalidate()
                    val scrolledNode = delegate.s().b(virtualId) as i4.s_2?
                    if (scrolledNode != null) {
                        val semanticsNode = scrolledNode.a
                        if (semanticsNode != null) {
                            val layoutNode = semanticsNode.c
                            if (layoutNode != null) {
                                // Each present axis source is stored under virtualId in d0 or e0,
                                // and then w receives the layout node. This step needs the
                                // scrolled node, its a and its c all to be non-null.
                                if (horizontal != null) {
                                    delegate.d0.i(virtualId, horizontal)
                                }
                                if (vertical != null) {
                                    delegate.e0.i(virtualId, vertical)
                                }
                                delegate.w(layoutNode)
                            }
                        }
                    }
                }
                // The previous values are updated on every call, even when both deltas were 0, so
                // the next delta is measured from this run's values.
                if (horizontal != null) {
                    observation.c = horizontal.a.invoke() as Float?
                }
                if (vertical != null) {
                    observation.d = vertical.a.invoke() as Float?
                }
                return Unit
            }
            6 -> {
                (first as e3.b_2).d0.invoke(second as e3.c_2)
                return Unit
            }
            7 -> {
                (second as Ref.ObjectRef<Any?>).element = (first as f3.b0_2).R0()
                return Unit
            }
            8 -> {
                // A non-null result from provider wins. A null provider or a null result falls
                // back to the coordinator, which yields a value only when X0().a0 is true and null
                // otherwise.
                val provider = first as Function0<Any?>?
                if (provider != null) {
                    val provided = provider.invoke() as g3.c_2?
                    if (provided != null) {
                        return provided
                    }
                }
                val coordinator = second as l1_2
                return if (coordinator.X0().a0) jd.b_2.i(0L, qh.v0_2.r(coordinator.c)) else null
            }
            9 -> {
                val sheetState = first as h5_2
                // The coroutine is launched only when sheetState.b.d accepts PartiallyExpanded.
                // The body returns true either way, and the launched work need not have run by
                // then.
                if (sheetState.b.d.invoke(i5_2.PartiallyExpanded) as Boolean) {
                    (second as CoroutineScope).launch(block = a3_2(sheetState, null, 5) as suspend CoroutineScope.() -> Unit)
                }
                return true
            }
            10 -> {
                val value = first as m5_2
                val state = second as i2.t1_2
                // Only a value not equal to state.a does anything. That value is passed as
                // j5_2(value, 1) to tj.t_2.U with state.b, and then, if state.c and its a exist,
                // a's s is called with null.
                if (value != state.a) {
                    tj.t_2.U(state.b, j5_2(value, 1))
                    val scope = state.c
                    if (scope != null) {
                        scope.a?.s(scope, null)
                    }
                }
                return Unit
            }
            11 -> {
                val animatable = first as j2.q_2
                val holder = animatable.n
                // d() turns second into a Float target. A NaN target skips the writes to j and k
                // and the h(null) call, but g(second) still runs.
                val target = animatable.d().d(second)
                if (!target.isNaN()) {
                    val state = holder.a
                    state.j.i(target)
                    state.k.i(0.0f)
                    animatable.h(null)
                }
                animatable.g(second)
                return Unit
            }
            12 -> {
                (first as u3.d_2).d(second as a3.r_2)
                return Unit
            }
            13 -> {
                val candidate = second as IceCandidate
                val transport = first as yi.u_2
                // The candidate goes straight to the connection only when j() is non-null and
                // transport.g is false; otherwise it is added to transport.f. Either call's result
                // is returned.
                val connection: PeerConnection = transport.e
                // Queue the candidate until the remote description is set.
                return if (connection.j() != null && !transport.g) connection.a(candidate) else transport.f.add(candidate)
            }
            14 -> {
                val candidate = first as IceCandidate?
                if (candidate != null) {
                    // The VERBOSE check gates only candidate.toString(), whose result is
                    // discarded, and hm.a_2.e(). Any non-null candidate is forwarded with
                    // PUBLISHER regardless.
                    if (nj.h_2.VERBOSE.compareTo(nj.g_2.a) >= 0 && hm.a_2.d() > 0) {
                        candidate.toString()
                        hm.a_2.e()
                    }
                    (second as yi.a0_2).b.p(candidate, uc_2.PUBLISHER)
                }
                return Unit
            }
            15 -> {
                // Returns Unit when listener d exists and has received the channel, and null when
                // there is no listener.
                val listener = (first as yi.o1_2).d
                if (listener != null) {
                    listener.invoke(second as DataChannel)
                    return Unit
                }
                return null
            }
            else -> {
                // Handles every index above 15 or below 0. A non-null IceCandidate taken from
                // second is forwarded to yi.o1_2's b with SUBSCRIBER, whereas index 14 takes an
                // optional candidate from first and a yi.a0_2 from second.
                val candidate = second as IceCandidate
                if (nj.h_2.VERBOSE.compareTo(nj.g_2.a) >= 0 && hm.a_2.d() > 0) {
                    candidate.toString()
                    hm.a_2.e()
                }
                (first as yi.o1_2).b.p(candidate, uc_2.SUBSCRIBER)
                return Unit
            }
        }
    }
}
