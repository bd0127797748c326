/*
 * Packs several unrelated two-argument callbacks into one class. switchId picks the body, and
 * first and second hold that body's captures, which are cast back on each call. Most bodies take
 * an m2.r_2 as p1 and an Int of change bits as p2. Cases 4, 5 and 6 share one node-emission
 * sequence and differ only in modifier, measure policy and how content is invoked. Case 0 stores
 * the u0 and t0 that a PendingActionLambda with index 0 later reads. The else branch handles every
 * switchId outside 0 to 9, including negative ones.
 */
package app.compose

import app.compose.d_2
import app.compose.f_2
import app.compose.l1_2
import app.compose.n0_2
import app.messaging.y2_2
import com.sylisec.omniiasec.R
import i2.d7_2
import i2.k7_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel

/**
 * Switched lambda facade. [switchId] selects the capture tuple and body.
 */
class ContentLambda(
    val switchId: Int,
    val first: Any?,
    val second: Any?,
) : Function2<Any?, Any?, Unit> {

    /**
     * This constructor fixes switchId to 2 and stores view as first and content as second. The
     * changed argument is accepted but not stored, so case 2 never sees it.
     */
    constructor(view: b4.a0_2, content: Function2<*, *, *>, changed: Int) : this(2, view, content)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        when (switchId) {
            0 -> {
                // The casts come first, so an argument of the wrong type throws ClassCastException
                // before any field of the l1_2 is written.
                p1 as h3.q_2
                p2 as k3.b_2
                (first as l1_2).run {
                    // The arguments are stored and the observer runs only when b0.I() is true. x0
                    // records the outcome: false after an observed run, true when the body was
                    // skipped.
                    if (b0.I()) {
                        // u0 is set before the observer receives second. A PendingActionLambda
                        // with index 0 reads its owner's u0 with !!, so it throws if it runs on an
                        // owner whose u0 is still null.
                        u0 = p1
                        t0 = p2
                        (n0_2.a(b0) as b4.a0_2).snapshotObserver.a.d(
                            this,
                            d_2.d,
                            second as PendingActionLambda
                        )
                        x0 = false
                    } else {
                        x0 = true
                    }
                }
            }
            1 -> {
                p1 as Channel<*>
                // The identity is unwrapped here and wrapped again in a new ej.c0, so the callback
                // receives a fresh wrapper rather than p2 itself.
                val identity = (p2 as ej.c0).a
                val client = second as zi.a_2
                val callback = first as Function2<Any?, Any?, Any?>?
                if (callback == null) {
                    // With no callback, nothing is delivered. The only work is hm.a_2.f(), and it
                    // runs only when WARN compares at or above nj.g_2.a and hm.a_2.d() is
                    // positive.
                    if (nj.h_2.WARN.compareTo(nj.g_2.a) >= 0 && hm.a_2.d() > 0) {
                        hm.a_2.f()
                    }
                } else {
                    // The callback gets p1 paired with the client through aj.b_2, and its return
                    // value is discarded.
                    callback.invoke(aj.b_2(client, p1), ej.c0(identity))
                }
            }
            2 -> {
                p1 as m2.r_2
                (p2 as Number).toInt()
                b4.u0_2.a(
                    first as b4.a0_2,
                    second as Function2<*, *, *>,
                    p1,
                    m2.s_2.C(1)
                )
            }
            3 -> {
                val index = (p1 as Number).toInt()
                p2 as i4.r_2
                (second as c3.d_2).run {
                    // p2 is handled only when y2_2's b.b returns false for p2.g. Then j stores it
                    // at index, and U is signalled with trySend, because invoke is not a suspend
                    // function and cannot call a suspending send.
                    if (!(first as y2_2).b.b(p2.g)) {
                        j(index, p2)
                        U.trySend(Unit)
                    }
                }
            }
            4 -> {
                p1 as m2.r_2
                // This skip test is shared by cases 4 to 8. Only p1.V() runs when the low two bits
                // of p2 equal 2 and p1.E() returns true. For example, p2 = 6 gives 6 and 3 = 2,
                // while p2 = 1 or 3 always runs the body.
                if (((p2 as Number).toInt() and 3) == 2 && p1.E()) {
                    p1.V()
                } else {
                    val sized = j1.c_2.s(a3.p_2.a, i2.l_2.g)
                    // Only first's nullness is used, to choose between a3.d_2.Z and a3.d_2.a0;
                    // first is never invoked here.
                    val alignment = if ((first as Function2<*, *, *>?) == null) a3.d_2.Z else a3.d_2.a0
                    val modifier = sized.e(j1.h0_2(alignment))
                    val content = second as Function2<Any?, Any?, Any?>
                    val measurePolicy = j1.p_2.d(a3.d_2.a, false)
                    val compositeKeyHash = m2.s_2.m(p1)
                    val localMap = p1.l()
                    val materialized = a3.a_2.c(modifier, p1)
                    val nodeFactory = f_2.b
                    // Emit the layout node, then update its properties.
                    p1.f0()
                    // When p1.S is true, k builds a node from nodeFactory; otherwise p0() is
                    // called. The property writes below run in both cases.
                    if (p1.S) {
                        p1.k(nodeFactory)
                    } else {
                        p1.p0()
                    }
                    // Properties are written through m2.s_2.z with setters from f_2, in a fixed
                    // order: measure policy, local map, key hash, then the materialized modifier.
                    m2.s_2.z(f_2.e, measurePolicy, p1)
                    m2.s_2.z(f_2.d, localMap, p1)
                    val setCompositeKeyHash = f_2.f
                    // The key hash is written whenever S is true, and otherwise only when p1.P()
                    // differs from it, so an unchanged hash causes no write.
                    if (p1.S || p1.P() != compositeKeyHash) {
                        f0.e_2.r(compositeKeyHash, p1, compositeKeyHash, setCompositeKeyHash)
                    }
                    m2.s_2.z(f_2.c, materialized, p1)
                    // Content is invoked only after every property write, and p1.p(true) then ends
                    // the sequence begun by f0().
                    content.invoke(p1, 0)
                    p1.p(true)
                }
            }
            5 -> {
                p1 as m2.r_2
                if (((p2 as Number).toInt() and 3) == 2 && p1.E()) {
                    p1.V()
                } else {
                    // The description comes from a string resource resolved through p1 and feeds
                    // the change check just below.
                    val description = j2.i.e(R.string.m3c_dialog, p1)
                    val sized = j1.q1_2.m(first as a3.s_2, i2.l_2.a, i2.l_2.b, 10)
                    // A new i2.j_2 is created and stored with m0 only when p1.f reports that
                    // description changed, or when P() yields the marker m2.m_2.a. Otherwise the
                    // value returned by P() is reused.
                    val changed = p1.f(description)
                    var semantics = p1.P()
                    if (changed || semantics === m2.m_2.a) {
                        semantics = i2.j_2(description, 0)
                        p1.m0(semantics)
                    }
                    // The semantics lambda is attached to a fresh a3.p_2.a chain with false, and
                    // the result is appended to the sized modifier.
                    val modifier = sized.e(i4.p_2.a(a3.p_2.a, false, semantics as Function1<Any?, Any?>))
                    val content = second as u2.e_2
                    val measurePolicy = j1.p_2.d(a3.d_2.a, true)
                    // Unlike cases 4 and 6, the key hash here comes from p1.T.hashCode() rather
                    // than from m2.s_2.m(p1).
                    val compositeKeyHash = p1.T.hashCode()
                    val localMap = p1.l()
                    val materialized = a3.a_2.c(modifier, p1)
                    val nodeFactory = f_2.b
                    p1.f0()
                    if (p1.S) {
                        p1.k(nodeFactory)
                    } else {
                        p1.p0()
                    }
                    m2.s_2.z(f_2.e, measurePolicy, p1)
                    m2.s_2.z(f_2.d, localMap, p1)
                    val setCompositeKeyHash = f_2.f
                    if (p1.S || p1.P() != compositeKeyHash) {
                        f0.e_2.r(compositeKeyHash, p1, compositeKeyHash, setCompositeKeyHash)
                    }
                    m2.s_2.z(f_2.c, materialized, p1)
                    content.invoke(p1, 0)
                    p1.p(true)
                }
            }
            6 -> {
                p1 as m2.r_2
                if (((p2 as Number).toInt() and 3) == 2 && p1.E()) {
                    p1.V()
                } else {
                    // The modifier starts from a3.p_2.a passed through j1.q1_2.a with two i2.h0_2
                    // values, then j1.c_2.s combines it with first.
                    val modifier = j1.c_2.s(j1.q1_2.a(a3.p_2.a, i2.h0_2.c, i2.h0_2.d), first as j1.f1_2)
                    val arrangement = j1.i.e
                    val alignment = a3.d_2.X
                    val content = second as Function3<Any?, Any?, Any?, Any?>
                    val measurePolicy = j1.l1_2.a(arrangement, alignment, p1, 54)
                    val compositeKeyHash = m2.s_2.m(p1)
                    val localMap = p1.l()
                    val materialized = a3.a_2.c(modifier, p1)
                    val nodeFactory = f_2.b
                    p1.f0()
                    if (p1.S) {
                        p1.k(nodeFactory)
                    } else {
                        p1.p0()
                    }
                    m2.s_2.z(f_2.e, measurePolicy, p1)
                    m2.s_2.z(f_2.d, localMap, p1)
                    val setCompositeKeyHash = f_2.f
                    if (p1.S || p1.P() != compositeKeyHash) {
                        f0.e_2.r(compositeKeyHash, p1, compositeKeyHash, setCompositeKeyHash)
                    }
                    m2.s_2.z(f_2.c, materialized, p1)
                    // Unlike cases 4 and 5, content takes the receiver j1.o1_2.a ahead of p1, and
                    // 6 is passed instead of 0.
                    content.invoke(j1.o1_2.a, p1, 6)
                    p1.p(true)
                }
            }
            7 -> {
                p1 as m2.r_2
                if (((p2 as Number).toInt() and 3) == 2 && p1.E()) {
                    p1.V()
                } else {
                    // The body only hands k7_2's j and the content to d7_2.a, with 0 as the last
                    // argument.
                    d7_2.a((first as k7_2).j, second as u2.e_2, p1, 0)
                }
            }
            8 -> {
                p1 as m2.r_2
                if (((p2 as Number).toInt() and 3) == 2 && p1.E()) {
                    p1.V()
                } else {
                    (first as u2.e_2).invoke(second as ArrayList<*>, p1, 0)
                }
            }
            9 -> {
                // value goes to state.j and velocity to state.k. value is also copied into the
                // Ref.FloatRef, where any code holding the same ref sees the latest value after
                // the call.
                val value = (p1 as Number).toFloat()
                val velocity = (p2 as Number).toFloat()
                val state = (first as j2.o_2).a
                state.j.i(value)
                state.k.i(velocity)
                (second as Ref.FloatRef).element = value
            }
            else -> {
                p1 as m2.r_2
                val changed = (p2 as Number).toInt()
                // p1.S gets bit 0 of changed and whether the low two bits differ from 2; when it
                // returns false, the whole body is replaced by p1.V(). For example, changed = 2
                // passes 0 and false.
                if (p1.S(changed and 1, (changed and 3) != 2)) {
                    // visible is read from the state value on each call, so a non-Boolean value
                    // throws ClassCastException.
                    val visible = (first as y3.b0_2).g.value as Boolean
                    val content = second as Function2<Any?, Any?, Any?>
                    p1.e0(visible)
                    val groupChanged = p1.g(visible)
                    if (visible) {
                        content.invoke(p1, 0)
                    } else {
                        // A hidden branch must not follow emitted nodes: a nonzero p1.l leads to
                        // m2.t_2.a with the deactivateToEndGroup message before anything else.
                        if (p1.l != 0) {
                            m2.t_2.a("No nodes can be emitted before calling deactivateToEndGroup")
                        }
                        // Nothing is deactivated while p1.S is true. Otherwise, when p1.g returned
                        // false, only U() runs, and when it returned true, the range from reader.g
                        // to reader.h is processed.
                        if (!p1.S) {
                            if (!groupChanged) {
                                p1.U()
                            } else {
                                // Deactivate the rest of the current group.
                                val reader = p1.G
                                val start = reader.g
                                val end = reader.h
                                val changeList = p1.M
                                // The steps run in this order: d(false) on the change list, the
                                // n2.i.c record, m2.s_2.c over p1.s for start to end, and only
                                // then G.t().
                                changeList.d(false)
                                changeList.b.k.R(n2.i.c)
                                m2.s_2.c(p1.s, start, end)
                                p1.G.t()
                            }
                        }
                    }
                    // This reset runs whether or not content was visible. Once the reader's i
                    // equals z, z returns to -1 and y to false.
                    if (p1.y && p1.G.i == p1.z) {
                        p1.z = -1
                        p1.y = false
                    }
                    // p1.p(false) is reached on both the visible and the hidden path.
                    p1.p(false)
                } else {
                    p1.V()
                }
            }
        }
    }
}
