package app.call

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import app.call3.ActiveCall
import app.call3.CallState
import app.call3.OutgoingCall
import app.call5.CallViewModel
import app.runner2.BiometricPromptHelper
import app.contact.AddContactViewModel
import app.error2.AppErrors
import app.error2.ErrorKind
import app.contacts.InviteRepository
import app.security.SecurityViewModel
import app.security3.EncryptedPrefs as PrefsStore
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import com.cyvofen.govchat.core.model.CallMessageData
import com.cyvofen.govchat.core.model.CallUI
import com.cyvofen.govchat.core.model.ContactUI
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update
/* Library code that R8 merged here, not built (the library's own copy runs):
import kotlinx.coroutines.tasks.TasksKt
*/
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack
import ui.compose.composableAs

/**
 * Single-argument function whose body is selected by [kind]; the three captured values are
 * interpreted differently for each kind.
 */
class CaseDispatcher(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : (Any?) -> Any? {

/* Library code that R8 merged here, not built (the library's own copy runs):
    /**
     * The ignoredSource argument is dropped. The remaining values are stored in the order kind 6
     * reads them back.
     */
    constructor(scrollingLogic: f1.i, ignoredSource: f1.d3_2, job: Job, scrollScope: f1.l2_2) :
        this(scrollingLogic, job, scrollScope, 6)

    /**
     * Arguments are reordered: previous becomes first, replacement second and matched third, which
     * is the order kind 20 casts them in.
     */
    constructor(matched: Ref.BooleanRef, previous: l4.e_2, replacement: l4.f0_2?) :
        this(previous, replacement, matched, 20)

    /**
     * The last argument is dropped. The values are stored in the order kind 7 reads them.
     */
    constructor(lastValue: Ref.FloatRef, scrollScope: f1.j2_2, velocity: Ref.FloatRef, ignoredFlag: f1.k) :
        this(lastValue, scrollScope, velocity, 7)

    /**
     * The Boolean is never stored or read; the three collections are stored for kind 11.
     */
    constructor(invalidation: MutableState<*>, measureNodes: ArrayList<*>, nodes: List<*>, ignoredFlag: Boolean) :
        this(invalidation, measureNodes, nodes, 11)
*/

/* Library code that R8 merged here, not built (the library's own copy runs):
    /**
     * Handles kind 22. The command's ordinal selects the action, an unknown ordinal throws, and
     * the result is always Unit.
     */
    private fun applyKeyCommand(argument: Any?): Any? {
        val command = first as r1.k0_2
        val input = second as r1.a1_2
        val handled = third as Ref.BooleanRef
        val preparation = argument as c2.z0_2
        var undone: q4.w_2? = null
        // Most cases first clear e.a, then do nothing on empty text.
        when (command.ordinal) {
            0 -> {
                preparation.e.a = null
                if (preparation.g.b.length > 0) {
                    if (l4.m0.c(preparation.f)) {
                        preparation.i()
                    } else if (preparation.f()) {
                        val start = l4.m0.f(preparation.f)
                        preparation.q(start, start)
                    } else {
                        val end = l4.m0.e(preparation.f)
                        preparation.q(end, end)
                    }
                }
            }
            // Mirror of 0, with i/m and the start/end ends swapped for the same f() result.
            1 -> {
                preparation.e.a = null
                if (preparation.g.b.length > 0) {
                    if (l4.m0.c(preparation.f)) {
                        preparation.m()
                    } else if (preparation.f()) {
                        val end = l4.m0.e(preparation.f)
                        preparation.q(end, end)
                    } else {
                        val start = l4.m0.f(preparation.f)
                        preparation.q(start, start)
                    }
                }
            }
            2 -> {
                val state = preparation.e
                state.a = null
                val text = preparation.g.b
                if (text.length > 0) {
                    state.a = null
                    if (preparation.f()) {
                        if (text.length > 0) {
                            val offset = preparation.d()
                            if (offset != null) {
                                val position = offset.toInt()
                                preparation.q(position, position)
                            }
                        }
                    } else {
                        if (text.length > 0) {
                            val offset = preparation.e()
                            if (offset != null) {
                                val position = offset.toInt()
                                preparation.q(position, position)
                            }
                        }
                    }
                }
            }
            // Mirror of 2, with d() and e() swapped.
            3 -> {
                val state = preparation.e
                state.a = null
                val text = preparation.g.b
                if (text.length > 0) {
                    state.a = null
                    if (preparation.f()) {
                        if (text.length > 0) {
                            val offset = preparation.e()
                            if (offset != null) {
                                val position = offset.toInt()
                                preparation.q(position, position)
                            }
                        }
                    } else {
                        if (text.length > 0) {
                            val offset = preparation.d()
                            if (offset != null) {
                                val position = offset.toInt()
                                preparation.q(position, position)
                            }
                        }
                    }
                }
            }
            4 -> preparation.j()
            5 -> preparation.l()
            6 -> preparation.o()
            7 -> preparation.n()
            8 -> {
                preparation.e.a = null
                if (preparation.g.b.length > 0) {
                    if (preparation.f()) {
                        preparation.o()
                    } else {
                        preparation.n()
                    }
                }
            }
            9 -> {
                preparation.e.a = null
                if (preparation.g.b.length > 0) {
                    if (preparation.f()) {
                        preparation.n()
                    } else {
                        preparation.o()
                    }
                }
            }
            10 -> {
                if (preparation.g.b.length > 0) {
                    val layout = preparation.c
                    if (layout != null) {
                        val position = preparation.g(layout, -1)
                        preparation.q(position, position)
                    }
                }
            }
            11 -> {
                if (preparation.g.b.length > 0) {
                    val layout = preparation.c
                    if (layout != null) {
                        val position = preparation.g(layout, 1)
                        preparation.q(position, position)
                    }
                }
            }
            // Ordinals 12 and 48 are deliberately no-ops and still return Unit instead of
            // throwing.
            12, 48 -> {}
            13 -> {
                if (preparation.g.b.length > 0) {
                    val layout = preparation.i
                    if (layout != null) {
                        val position = preparation.h(layout, -1)
                        preparation.q(position, position)
                    }
                }
            }
            14 -> {
                if (preparation.g.b.length > 0) {
                    val layout = preparation.i
                    if (layout != null) {
                        val position = preparation.h(layout, 1)
                        preparation.q(position, position)
                    }
                }
            }
            15 -> {
                preparation.e.a = null
                if (preparation.g.b.length > 0) {
                    preparation.q(0, 0)
                }
            }
            16 -> {
                preparation.e.a = null
                val text = preparation.g
                if (text.b.length > 0) {
                    val length = text.b.length
                    preparation.q(length, length)
                }
            }
            17 -> input.b.d(false)
            18 -> input.b.p()
            19 -> input.b.f()
            20 -> {
                // Cases 20 to 25 differ only in the value passed to ph.f_2. A null result means
                // there is nothing to send to input.
                val commands = preparation.a(ph.f_2(12))
                if (commands != null) {
                    input.a(commands)
                }
            }
            21 -> {
                val commands = preparation.a(ph.f_2(13))
                if (commands != null) {
                    input.a(commands)
                }
            }
            22 -> {
                val commands = preparation.a(ph.f_2(14))
                if (commands != null) {
                    input.a(commands)
                }
            }
            23 -> {
                val commands = preparation.a(ph.f_2(15))
                if (commands != null) {
                    input.a(commands)
                }
            }
            24 -> {
                val commands = preparation.a(ph.f_2(16))
                if (commands != null) {
                    input.a(commands)
                }
            }
            25 -> {
                val commands = preparation.a(ph.f_2(17))
                if (commands != null) {
                    input.a(commands)
                }
            }
            26 -> {
                preparation.e.a = null
                val text = preparation.g
                if (text.b.length > 0) {
                    preparation.q(0, text.b.length)
                }
            }
            // Ordinals 27 to 42 repeat earlier cases and then call p(). Here i() runs without the
            // checks case 0 applies.
            27 -> {
                preparation.i()
                preparation.p()
            }
            28 -> {
                preparation.m()
                preparation.p()
            }
            // Same as 10 followed by p(). Likewise 30 follows 11, 31 follows 13, 32 follows 14, 33
            // follows 15 and 34 follows 16.
            29 -> {
                if (preparation.g.b.length > 0) {
                    val layout = preparation.c
                    if (layout != null) {
                        val position = preparation.g(layout, -1)
                        preparation.q(position, position)
                    }
                }
                preparation.p()
            }
            30 -> {
                if (preparation.g.b.length > 0) {
                    val layout = preparation.c
                    if (layout != null) {
                        val position = preparation.g(layout, 1)
                        preparation.q(position, position)
                    }
                }
                preparation.p()
            }
            31 -> {
                if (preparation.g.b.length > 0) {
                    val layout = preparation.i
                    if (layout != null) {
                        val position = preparation.h(layout, -1)
                        preparation.q(position, position)
                    }
                }
                preparation.p()
            }
            32 -> {
                if (preparation.g.b.length > 0) {
                    val layout = preparation.i
                    if (layout != null) {
                        val position = preparation.h(layout, 1)
                        preparation.q(position, position)
                    }
                }
                preparation.p()
            }
            33 -> {
                preparation.e.a = null
                if (preparation.g.b.length > 0) {
                    preparation.q(0, 0)
                }
                preparation.p()
            }
            34 -> {
                preparation.e.a = null
                val text = preparation.g
                if (text.b.length > 0) {
                    val length = text.b.length
                    preparation.q(length, length)
                }
                preparation.p()
            }
            // Same as 3 followed by p(), and 36 is 2 followed by p(). Note the swap relative to
            // the ordinals 2 and 3.
            35 -> {
                val state = preparation.e
                state.a = null
                val text = preparation.g.b
                if (text.length > 0) {
                    state.a = null
                    if (preparation.f()) {
                        if (text.length > 0) {
                            val offset = preparation.e()
                            if (offset != null) {
                                val position = offset.toInt()
                                preparation.q(position, position)
                            }
                        }
                    } else {
                        if (text.length > 0) {
                            val offset = preparation.d()
                            if (offset != null) {
                                val position = offset.toInt()
                                preparation.q(position, position)
                            }
                        }
                    }
                }
                preparation.p()
            }
            36 -> {
                val state = preparation.e
                state.a = null
                val text = preparation.g.b
                if (text.length > 0) {
                    state.a = null
                    if (preparation.f()) {
                        if (text.length > 0) {
                            val offset = preparation.d()
                            if (offset != null) {
                                val position = offset.toInt()
                                preparation.q(position, position)
                            }
                        }
                    } else {
                        if (text.length > 0) {
                            val offset = preparation.e()
                            if (offset != null) {
                                val position = offset.toInt()
                                preparation.q(position, position)
                            }
                        }
                    }
                }
                preparation.p()
            }
            37 -> {
                preparation.j()
                preparation.p()
            }
            38 -> {
                preparation.l()
                preparation.p()
            }
            39 -> {
                preparation.o()
                preparation.p()
            }
            40 -> {
                preparation.n()
                preparation.p()
            }
            41 -> {
                preparation.e.a = null
                if (preparation.g.b.length > 0) {
                    if (preparation.f()) {
                        preparation.o()
                    } else {
                        preparation.n()
                    }
                }
                preparation.p()
            }
            42 -> {
                preparation.e.a = null
                if (preparation.g.b.length > 0) {
                    if (preparation.f()) {
                        preparation.n()
                    } else {
                        preparation.o()
                    }
                }
                preparation.p()
            }
            43 -> {
                preparation.e.a = null
                if (preparation.g.b.length > 0) {
                    // Takes the low 32 bits of the packed value. For example, (3L shl 32) or 7L
                    // collapses to 7.
                    val end = (preparation.f and 0xffffffffL).toInt()
                    preparation.q(end, end)
                }
            }
            44 -> {
                // When input.e is false a newline is inserted; otherwise handled reports the
                // outcome of the check.
                if (!input.e) {
                    input.a(qh.p_2.F(q4.a_2("\n", 1)))
                } else {
                    handled.element = input.a.x.b.r.b(input.l)
                }
            }
            45 -> {
                if (!input.e) {
                    input.a(qh.p_2.F(q4.a_2("\t", 1)))
                } else {
                    // Reports the key as not handled, so a tab is not consumed in this mode.
                    handled.element = false
                }
            }
            46 -> {
                // Records the current value in the history before stepping back, so the state
                // being left can be reached again by redo.
                input.h?.a(q4.w_2.a(preparation.h, preparation.g, preparation.f, 4))
                val history = input.h
                if (history != null) {
                    val top = history.a
                    if (top != null) {
                        // Only steps back when the top entry has a predecessor. With a single
                        // entry nothing is popped and nothing is applied.
                        val previous = top.b as o0.l_2?
                        if (previous != null) {
                            history.a = previous
                            // c moves by the text length of each entry popped or pushed. For
                            // example, if c is 12 and the popped text has 5 characters, undo
                            // leaves 7 and redo of that entry restores 12.
                            history.c -= (top.c as q4.w_2).a.b.length
                            val value = top.c as q4.w_2
                            val redo = history.b
                            // The popped value goes onto the redo chain so that kind 47 can
                            // reapply it.
                            history.b = o0.l_2(13, redo, value, false)
                            undone = previous.c as q4.w_2
                        }
                    }
                    // The restored value is handed to input.k only when a step actually happened.
                    if (undone != null) {
                        input.k.invoke(undone)
                    }
                }
            }
            // Exact inverse of 46: pops the redo chain, pushes the value back onto the undo chain
            // and adds its length to c.
            47 -> {
                val history = input.h
                if (history != null) {
                    val redo = history.b
                    if (redo != null) {
                        history.b = redo.b as o0.l_2?
                        val value = redo.c as q4.w_2
                        val undoTop = history.a
                        history.a = o0.l_2(13, undoTop, value, false)
                        val length = history.c
                        history.c = value.a.b.length + length
                        undone = redo.c as q4.w_2
                    }
                    if (undone != null) {
                        input.k.invoke(undone)
                    }
                }
            }
            else -> throw f6.s_2(0)
        }
        return Unit
    }
*/

    /**
     * Each kind casts first, second, third and argument to fixed types. A mismatched constructor
     * call fails here with ClassCastException.
     */
    override fun invoke(argument: Any?): Any? {
        return when (kind) {
            0 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val animation = first as b1.d_2
                val target = second as b1.n
                val finished = third as Ref.BooleanRef
                val scope = argument as b1.l_2
                b1.e_2.s(scope, animation.c)
                val current = scope.e
                val next = b1.d_2.a(animation, current.getValue())
                // Writes and flags only on a change. finished stays untouched when next equals the
                // current value.
                if (next != current.getValue()) {
                    animation.c.b.setValue(next)
                    target.b.setValue(next)
                    scope.a()
                    finished.element = true
                }
                Unit
*/
                Unit
            }
            1 -> {
                val activity = first as FragmentActivity?
                val onSuccess = second as () -> Any?
                val showPrompt = third as MutableState<*>
                // Throws NullPointerException when first is null.
                BiometricPromptHelper.authenticate(activity!!, { onSuccess() }, bi.a0_2(showPrompt, 0), ai.i(showPrompt, 8))
                Unit
            }
            2 -> {
                val viewModel = first as SecurityViewModel
                val context = second as Context
                val showDialog = third as MutableState<Boolean>
                val minutes = argument as Int
                // Stored as a string under the gov_security preferences. It is persisted before
                // the UI state changes and the dialog closes.
                PrefsStore.putString(context, "gov_security", "auto_lock_timeout_min", minutes.toString())
                viewModel.state.update { current -> current.copy(autoLockMinutes = minutes) }
                showDialog.value = false
                Unit
            }
            3 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val selectionManager = first as c2.x0_2
                val adjustment = second as a0.c_2
                val consumed = third as Ref.BooleanRef
                val event = argument as u3.u_2
                val position = event.c
                val state = selectionManager.d as c2.j1_2
                // All three conditions are required. Otherwise the event is neither passed on to p
                // nor marked consumed.
                val handled = state.k() && state.n().a.b.length != 0 && state.d?.d() != null
                if (handled) {
                    selectionManager.p(state.n(), position, false, adjustment)
                    event.a()
                    consumed.element = true
                }
                Unit
*/
                Unit
            }
            4 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val manager = first as c2.j1_2
                val scope = second as CoroutineScope
                val context = third as Context
                val builder = argument as t1.a_2
                val items = builder.a
                // The same separator brackets the items, so the menu always starts and ends with
                // it even when no item is added.
                val separator = u1.f_2.b
                items.a(separator)

                // Cut also requires j(); copy does not.
                val canCut = !l4.m0.c(manager.n().b) && manager.j() && manager.f !is q4.q_2 && manager.h != null
                val onCut = a2.s_2(9, b1.f_2(scope, c2.c1_2(manager, null, 1)), null)
                if (canCut) {
                    val label = context.resources.getString(android.R.string.cut)
                    items.a(u1.d_2(u1.e_2.a, label, android.R.attr.actionModeCutDrawable, onCut))
                }

                val canCopy = !l4.m0.c(manager.n().b) && manager.f !is q4.q_2 && manager.h != null
                val onCopy = a2.s_2(9, b1.f_2(scope, c2.c1_2(manager, null, 2)), null)
                if (canCopy) {
                    val label = context.resources.getString(android.R.string.copy)
                    items.a(u1.d_2(u1.e_2.b, label, android.R.attr.actionModeCopyDrawable, onCopy))
                }

                val canPaste = manager.j() && manager.x.getValue() as Boolean && manager.h != null
                val onPaste = a2.s_2(9, b1.f_2(scope, c2.c1_2(manager, null, 3)), null)
                if (canPaste) {
                    val label = context.resources.getString(android.R.string.paste)
                    items.a(u1.d_2(u1.e_2.c, label, android.R.attr.actionModePasteDrawable, onPaste))
                }

                // Select all is offered only when l4.m0.d of the range differs from the text
                // length.
                val canSelectAll = l4.m0.d(manager.n().b) != manager.n().a.b.length
                val afterSelectAll = c2.n1_2(manager, 0)
                val selectAll = c2.n1_2(manager, 1)
                val onSelectAll = a2.s_2(9, selectAll, afterSelectAll)
                if (canSelectAll) {
                    val label = context.resources.getString(android.R.string.selectAll)
                    items.a(u1.d_2(u1.e_2.d, label, android.R.attr.actionModeSelectAllDrawable, onSelectAll))
                }

                val autofill = r1.v0_2.Autofill
                // Autofill needs l4.m0.c of the range to hold, whereas cut and copy need it to
                // fail.
                val canAutofill = manager.j() && l4.m0.c(manager.n().b)
                val onAutofill = a2.s_2(9, c2.n1_2(manager, 2), null)
                if (canAutofill) {
                    val label = context.resources.getString(autofill.b)
                    items.a(u1.d_2(autofill.a_3, label, autofill.c, onAutofill))
                }
                items.a(separator)
                Unit
*/
                Unit
            }
            5 -> {
                val track = first as VideoTrack?
                val rendererState = second as State<SurfaceViewRenderer?>
                val attachedState = third as State<Boolean>
                val renderer = rendererState.value
                if (renderer != null && track != null && attachedState.value) {
                    try {
                        track.addSink(renderer)
                    } catch (e: Exception) {
                        // A failed addSink is logged and swallowed; the value below is still
                        // built.
                        Log.e("VideoRenderer", "Error adding sink", e)
                    }
                }
                // Built with the renderer and track even when no sink was added.
                b1.m0(8, renderer, track)
            }
            6 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val scrollingLogic = first as f1.i
                val job = second as Job
                val scrollScope = third as f1.l2_2
                val delta = argument as Float
                // d0 flips the direction in which the delta is applied. The result is multiplied
                // by sign again before comparing, and the comparison uses absolute values.
                val sign = if (scrollingLogic.d0) 1.0f else -1.0f
                val scaledDelta = sign * delta
                val state = scrollingLogic.c0
                val available = state.e(state.h(scaledDelta))
                val scrollable = scrollScope.a
                val consumed = state.g(state.e(scrollable.c(scrollable.k_2, available, 1))) * sign
                // Cancels the job as soon as less than the requested amount was consumed. For
                // example, delta 10 with only 4 consumed cancels.
                if (abs(consumed) < abs(delta)) {
                    job.cancel("Scroll animation cancelled because scroll was not consumed (" + consumed + " < " + delta + ")")
                }
                Unit
*/
                Unit
            }
            7 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val lastValue = first as Ref.FloatRef
                val scrollScope = second as f1.j2_2
                val velocity = third as Ref.FloatRef
                val scope = argument as b1.l_2
                // The delta is measured from the last value seen, so each frame scrolls only the
                // change since the previous frame.
                val delta = (scope.e.getValue() as Number).toFloat() - lastValue.element
                val consumed = scrollScope.a(delta)
                // lastValue advances to the full animated value even when part of the delta was
                // not consumed.
                lastValue.element = (scope.e.getValue() as Number).toFloat()
                velocity.element = (scope.a.b.invoke(scope.f) as Number).toFloat()
                // Calls scope.a() when more than 0.5 of the delta was left unconsumed. For
                // example, delta 12 with 11.2 consumed leaves 0.8 and stops; 11.6 consumed leaves
                // 0.4 and continues.
                if (abs(delta - consumed) > 0.5f) {
                    scope.a()
                }
                Unit
*/
                Unit
            }
            8 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val lifecycleOwner = first as LifecycleOwner
                val effectScope = second as j6.c_2
                val effect = third as (Any?) -> Any?
                val observerRef = Ref.ObjectRef<Any?>()
                // observerRef is shared between the observer and the value returned below.
                val observer = j6.a_2(effectScope, observerRef, effect)
                lifecycleOwner.lifecycle.addObserver(observer)
                a1.h_2(lifecycleOwner, observer, observerRef, 1)
*/
                null
            }
            // Runs the same statement twice. The first pass only collects distinct column-0 keys
            // into two maps. The maps are filled by dao.b and dao.a, and then the second pass
            // builds the rows. Reordering these steps would leave the groups empty.
            9 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val sql = first as String
                val ids = second as List<*>
                val dao = third as ka.x_2
                val connection = argument as u9.a_2
                val statement = connection.B(sql)
                val rows: ArrayList<Any?>
                try {
                    // Parameter binding is 1-based while column reads are 0-based. Every element
                    // of ids must be a String, or the cast throws before any row is read.
                    var index = 1
                    for (id in ids) {
                        statement.k(index, id as String)
                        index++
                    }
                    val groupsById = y0.e_2(0)
                    val otherGroupsById = y0.e_2(0)
                    while (statement.x()) {
                        val key = statement.q(0)
                        // Repeated keys keep the first list, so each key maps to exactly one list
                        // however many rows share it.
                        if (!groupsById.containsKey(key)) {
                            groupsById.put(key, ArrayList<Any?>())
                        }
                        // Both maps are keyed by column 0, so they always end up with the same key
                        // set.
                        val otherKey = statement.q(0)
                        if (!otherGroupsById.containsKey(otherKey)) {
                            otherGroupsById.put(otherKey, ArrayList<Any?>())
                        }
                    }
                    // Rewinds the statement with its bindings intact, so the second loop sees the
                    // same rows as the first.
                    statement.reset()
                    dao.b(connection, groupsById)
                    dao.a(connection, otherGroupsById)
                    rows = ArrayList()
                    while (statement.x()) {
                        val id = statement.q(0)
                        // Columns are read in a different order from the one ka.p_2 takes them.
                        // When changing the query, keep each index matched to its constructor
                        // slot.
                        val state = s6.e_2.F(statement.getLong(1).toInt())
                        val output = s6.e_2.q(statement.getBlob(2))
                        val intAt3 = statement.getLong(3).toInt()
                        val intAt4 = statement.getLong(4).toInt()
                        val longAt14 = statement.getLong(14)
                        val longAt15 = statement.getLong(15)
                        val longAt16 = statement.getLong(16)
                        val policy = s6.e_2.C(statement.getLong(17).toInt())
                        val longAt18 = statement.getLong(18)
                        val longAt19 = statement.getLong(19)
                        val intAt20 = statement.getLong(20).toInt()
                        val longAt21 = statement.getLong(21)
                        val intAt22 = statement.getLong(22).toInt()
                        val typeAt5 = s6.e_2.D(statement.getLong(5).toInt())
                        val blobAt6 = s6.e_2.Q(statement.getBlob(6))
                        // Columns 7 to 10 are stored as integers; any non-zero value reads as
                        // true.
                        val flagAt7 = statement.getLong(7).toInt() != 0
                        val flagAt8 = statement.getLong(8).toInt() != 0
                        val flagAt9 = statement.getLong(9).toInt() != 0
                        val flagAt10 = statement.getLong(10).toInt() != 0
                        val longAt11 = statement.getLong(11)
                        val longAt12 = statement.getLong(12)
                        val set = s6.e_2.k(statement.getBlob(13))
                        val constraints = ca.e_2(blobAt6, typeAt5, flagAt7, flagAt8, flagAt9, flagAt10, longAt11, longAt12, set)
                        // Looks up this row's lists by the same column-0 key collected in the
                        // first pass.
                        val groups = groupsById.getValue(statement.q(0)) as List<*>
                        val otherGroups = otherGroupsById.getValue(statement.q(0)) as List<*>
                        rows.add(
                            ka.p_2(
                                id, state, output, longAt14, longAt15, longAt16, constraints, intAt3, policy,
                                longAt18, longAt19, intAt20, intAt4, longAt21, intAt22, groups, otherGroups
                            )
                        )
                    }
                } finally {
                    // The statement is closed even when binding, a lookup or a cast throws, and
                    // the exception still propagates.
                    statement.close()
                }
                rows
*/
                null
            }
/* Library code that R8 merged here, not built (the library's own copy runs):
            10 -> TasksKt.a(
                first as CancellationTokenSource,
                second as Deferred<*>,
                third as TaskCompletionSource<*>,
                argument as Throwable?
            )
*/
            10 -> Unit
            11 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val invalidation = first as MutableState<*>
                val measureNodes = second as ArrayList<*>
                val applier = argument as y3.a1_2
                // The flag is raised while every node's b runs and lowered afterwards;
                // measureNodes run before the third list.
                applier.a = true
                val size = measureNodes.size
                for (index in 0 until size) {
                    (measureNodes[index] as l1.q_2).b(applier)
                }
                val nodeCount = (third as Collection<*>).size
                for (index in 0 until nodeCount) {
                    ((third as List<*>)[index] as l1.q_2).b(applier)
                }
                applier.a = false
                // The value is read only so that this state is read here; the result is discarded.
                invalidation.value
                Unit
*/
                Unit
            }
            12 -> {
                val keyboard = first as SoftwareKeyboardController?
                val onSearch = second as (Any?) -> Any?
                val query = third as State<*>
                // An empty query does nothing. Otherwise the keyboard's a() is called before
                // onSearch.
                if ((query.value as String).length > 0) {
                    if (keyboard != null) {
                        keyboard.hide()
                    }
                    onSearch.invoke(query.value as String)
                }
                Unit
            }
            13 -> {
                val lifecycleOwner = first as LifecycleOwner
                val context = second as Context
                val target = third as NavController
                val observer = f.d_2(1, context, target)
                lifecycleOwner.lifecycle.addObserver(observer)
                b1.m0(13, lifecycleOwner, observer)
            }
            14 -> {
                (first as CallViewModel).startOutgoingCall(second as Context, third as String, argument as Boolean)
                Unit
            }
            15 -> {
                val lifecycleOwner = first as LifecycleOwner
                val context = second as Context
                val state = third as MutableState<*>
                val observer = f.d_2(2, context, state)
                lifecycleOwner.lifecycle.addObserver(observer)
                b1.m0(14, lifecycleOwner, observer)
            }
            16 -> {
                val groupsInCallState = first as State<*>
                val p2pCallsState = second as State<*>
                val callStateHolder = third as State<*>
                val data = argument as CallMessageData
                val groupsInCall = groupsInCallState.value as Map<*, *>
                val p2pCalls = p2pCallsState.value as Map<*, *>
                val callState = callStateHolder.value as CallState
                // Group messages are looked up by groupId and others by contactId. A missing entry
                // yields false.
                val expectedCallId = (if (data.isGroup) groupsInCall[data.groupId] else p2pCalls[data.contactId]) as String?
                expectedCallId != null && expectedCallId == data.callId &&
                    (data.isGroup || (callState is ActiveCall || callState is OutgoingCall) &&
                        callState.partnerId == data.contactId)
            }
            17 -> {
                val onInvite = first as (Any?, Any?) -> Any?
                val showInviteDialog = second as MutableState<Boolean>
                val selectedContacts = third as MutableState<Any?>
                val contact = argument as ContactUI
                showInviteDialog.value = false
                // The selection is copied with A0 before it is reset.
                onInvite.invoke((selectedContacts.value as Iterable<*>).toList(), contact.id)
                selectedContacts.value = emptySet<Any?>()
                Unit
            }
            18 -> {
                val onPasswordChanged = first as (Any?) -> Any?
                val password = second as MutableState<Any?>
                val lastSentPassword = third as MutableState<Any?>
                val newValue = argument as TextFieldValue
                password.value = newValue
                // Compared before lastSentPassword is overwritten, so a value with unchanged text
                // never reaches the callback.
                val samePassword = (lastSentPassword.value as String?) == newValue.text
                val text = newValue.annotatedString
                lastSentPassword.value = text.text
                if (!samePassword) {
                    onPasswordChanged.invoke(text.text)
                }
                Unit
            }
            19 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val state = first as r1.r0_2
                val value = second as q4.w_2
                val visualTransformation = third as q4.p_2
                val drawScope = argument as j3.d_2
                val layoutResult = state.d()
                if (layoutResult != null) {
                    val canvas = drawScope.c0().o()
                    val selection = (state.A.getValue() as l4.m0).a
                    val composition = (state.B.getValue() as l4.m0).a
                    val textLayout = layoutResult.a
                    val layoutInput = textLayout.a
                    val paragraph = textLayout.b
                    val paint = state.y
                    val highlightColor = state.z
                    // Only one range is highlighted per draw. The order of precedence is
                    // selection, then composition, then value.b.
                    if (!l4.m0.c(selection)) {
                        paint.g(highlightColor)
                        // Offsets are mapped through originalToTransformed because the layout
                        // holds the transformed text.
                        val start = visualTransformation.originalToTransformed(l4.m0.f(selection))
                        val end = visualTransformation.originalToTransformed(l4.m0.e(selection))
                        if (start != end) {
                            canvas.g(textLayout.h(start, end), paint)
                        }
                    } else if (!l4.m0.c(composition)) {
                        val textColor = layoutInput.b.b()
                        var brushColor: h3.s_2? = h3.s_2(textColor)
                        // 16 marks an unspecified color
                        if (textColor == 16L) {
                            brushColor = null
                        }
                        val baseColor = if (brushColor != null) brushColor.a else h3.s_2.b
                        // The composition highlight uses the text color at 0.2 of its alpha, with
                        // the same color as the base.
                        paint.g(h3.s_2.b(h3.s_2.d(baseColor) * 0.2f, baseColor))
                        val start = visualTransformation.originalToTransformed(l4.m0.f(composition))
                        val end = visualTransformation.originalToTransformed(l4.m0.e(composition))
                        if (start != end) {
                            canvas.g(textLayout.h(start, end), paint)
                        }
                    } else if (!l4.m0.c(value.b)) {
                        paint.g(highlightColor)
                        val range = value.b
                        val start = visualTransformation.originalToTransformed(l4.m0.f(range))
                        val end = visualTransformation.originalToTransformed(l4.m0.e(range))
                        if (start != end) {
                            canvas.g(textLayout.h(start, end), paint)
                        }
                    }
                    // size packs the width in the high 32 bits and the height in the low 32. For
                    // example, 200 x 40 is (200L shl 32) or 40L.
                    val size = textLayout.c
                    // Clips when the layout is narrower or shorter than the paragraph, or when
                    // paragraph.c is set, except when layoutInput.f is 3.
                    val clip = ((size shr 32).toInt() < paragraph.d || paragraph.c ||
                        (size and 0xffffffffL).toInt() < paragraph.e) && layoutInput.f != 3
                    if (clip) {
                        // Bounds pack the raw float bits of the width high and the height low. The
                        // height is masked so its sign bits cannot spill into the width.
                        val width = (size shr 32).toInt().toFloat().toRawBits().toLong()
                        val height = (size and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL
                        val bounds = jd.b_2.i(0L, height or (width shl 32))
                        // The save here is paired with the restore in the finally block. Both
                        // depend on clip, so they always balance even if drawing throws.
                        canvas.f()
                        h3.q_2.d(canvas, bounds)
                    }
                    val style = layoutInput.b.a
                    val textForeground = style.a
                    val decoration = style.m ?: w4.l_2.b
                    val shadow = style.n_2 ?: h3.m0.d
                    val drawStyle = style.p ?: j3.g_2.a
                    try {
                        val brush = textForeground.c()
                        if (brush != null) {
                            l4.o_2.j(
                                paragraph, canvas, brush,
                                if (textForeground !== w4.n.a) textForeground.a() else 1.0f,
                                shadow, decoration, drawStyle
                            )
                        } else {
                            l4.o_2.i(
                                paragraph, canvas,
                                if (textForeground !== w4.n.a) textForeground.b() else h3.s_2.b,
                                shadow, decoration, drawStyle
                            )
                        }
                    } finally {
                        if (clip) {
                            canvas.p()
                        }
                    }
                }
                Unit
*/
                Unit
            }
            20 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val previous = first as l4.e_2
                val replacement = second as l4.f0_2?
                val matched = third as Ref.BooleanRef
                val range = argument as l4.e_2
                val result = if (matched.element) {
                    val item = range.a
                    val end = range.c
                    val start = range.b
                    // The replacement only happens when the previous call set matched, the item is
                    // an l4.f0_2, and its start and end equal previous's.
                    if (item is l4.f0_2 && start == previous.b && end == previous.c) {
                        l4.e_2(
                            start, end,
                            replacement ?: l4.f0_2(
                                0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                                null, null, 65535
                            )
                        )
                    } else {
                        range
                    }
                } else {
                    range
                }
                // Updated after the result is computed, so the flag applies to the next range
                // passed in, not the current one.
                matched.element = previous == range
                result
*/
                null
            }
            21 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val editProcessor = first as o0.l_2
                val onValueChange = second as (Any?) -> Any?
                val sessionRef = third as Ref.ObjectRef<*>
                val commands = argument as List<*>
                val session = sessionRef.element as q4.a0_2?
                val newValue = editProcessor.h(commands)
                // session is updated before onValueChange and skipped when null.
                session?.a(null, newValue)
                onValueChange.invoke(newValue)
                Unit
*/
                Unit
            }
/* Library code that R8 merged here, not built (the library's own copy runs):
            22 -> applyKeyCommand(argument)
*/
            22 -> Unit
            23 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val menu = first as u1.c_2
                val context = second as Context
                val menuState = third as u1.g_2
                val scope = argument as e1.f_2
                val components = menu.a
                val count = (components as Collection<*>).size
                for (index in 0 until count) {
                    val component = (components as List<*>)[index] as u1.b_2
                    if (component is u1.d_2) {
                        val label = b1.h0_2(component, 24)
                        // A component with c equal to 0 gets no leading icon.
                        val leadingIcon = if (component.c == 0) {
                            null
                        } else {
                            u2.e_2(true, -1930700965, ei.j_2(component, 3))
                        }
                        e1.f_2.b(scope, label, leadingIcon, sh.i(4, component, menuState), 6)
                    } else if (component is u1.h_2) {
                        // Components of type u1.h_2 are added only on API 28 and above and skipped
                        // silently on older versions.
                        if (Build.VERSION.SDK_INT >= 28) {
                            w1.o_2.c(scope, context, component)
                        }
                    } else if (component is u1.f_2) {
                        scope.a.add(e1.c_2.b)
                    }
                }
                Unit
*/
                Unit
            }
            24 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val holder = first as x2.d_2
                val key = second
                val entry = third as x2.i
                val registry = holder.b
                // A duplicate key throws before holder.a or the registry is changed.
                if (registry.b(key)) {
                    throw IllegalArgumentException("Key " + key + " was used multiple times ")
                }
                holder.a.remove(key)
                registry.m(key, entry)
                a1.h_2(holder, key, entry, 3)
*/
                null
            }
            25 -> {
                val showErrorDialog = first as () -> Any?
                val onRetry = second as () -> Any?
                val onDismiss = third as () -> Any?
                val action = argument as ErrorKind
                // Only ordinals 3, 4 and 5 trigger a callback. Any other kind just clears the
                // current error.
                when (action.ordinal) {
                    3 -> onRetry.invoke()
                    4 -> showErrorDialog.invoke()
                    5 -> onDismiss.invoke()
                }
                // Cleared after the callback, so the callback still sees the error that is being
                // handled.
                AppErrors._error.value = null
                Unit
            }
            26 -> {
                val context = first as Context
                val template = second as String
                val chooserTitle = third as String
                val token = argument as String
                val shareIntent = Intent("android.intent.action.SEND")
                shareIntent.type = "text/plain"
                // Every %TOKEN% in the template is replaced with the token before sharing.
                shareIntent.putExtra("android.intent.extra.TEXT", template.replace("%TOKEN%", token))
                context.startActivity(Intent.createChooser(shareIntent, chooserTitle))
                Unit
            }
            27 -> {
                val viewModel = first as AddContactViewModel
                val showQrScanner = second as MutableState<Boolean>
                val onResult = third as (Any?) -> Any?
                val scanned = argument as String
                // The scanner flag is cleared before parsing, so a parse failure does not leave it
                // shown.
                showQrScanner.value = false
                Log.i("AddContactScreen", "QR scann\u00e9: " + scanned.take(16) + "...")
                viewModel.redeem(InviteRepository.extractInviteCode(scanned)) { info -> onResult.invoke(info) }
                Unit
            }
            28 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val entries = first as y2.o_2
                val entry = second as x8.j_2
                val navigator = third as y8.m_2
                // The entry is added before a1.h_2 captures the list.
                entries.add(entry)
                a1.h_2(navigator, entry, entries)
*/
                null
            }
            else -> {
                val calls = first as List<*>
                val context = second as Context
                val onCallClick = third as (Any?) -> Any?
                val scope = argument as LazyListScope
                val visibleCalls = ArrayList<Any?>()
                // Calls for which pk.q_2.H0 returns true on their id are left out.
                for (call in calls) {
                    if (!(call as CallUI).id.isBlank()) {
                        visibleCalls.add(call)
                    }
                }
                val keySelector = xh.a_2(14)
                // The count, keys and content all come from the filtered list, so item indices
                // line up.
                val count = visibleCalls.size
                val key = app.lists.IndexedKeyLambda(25, keySelector, visibleCalls)
                val contentType = app.lists.IndexedContentTypeLambda(4, visibleCalls)
                val itemContent = app.storage.ScreenContentLambda(visibleCalls, context, onCallClick, 5)
                scope.items(count, key, contentType, composableAs<@Composable LazyItemScope.(Int) -> Unit>(composableLambdaInstance(802480018, true, itemContent)))
                Unit
            }
        }
    }
}
