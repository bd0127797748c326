@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
/*
 * Bundles many unrelated small actions into one callable object. The opcode fixed at construction
 * picks a branch in invoke, which casts target and payload to the types that branch expects and
 * then acts on them. The branches share no state with each other. The secondary constructors only
 * preset the opcode and arguments. Most branches return Unit, but opcodes 5, 16, 17, 20, 25 and 28
 * return what their last call yields. If the opcode and the argument types do not match, the cast
 * throws a ClassCastException when invoke runs, not at construction.
 */
package app.call

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.work.impl.WorkDatabase
import account.AccountStore
import app.auth.ui.PinActionHandler as DispatchCallback
import contacts.ContactsState
import contacts.StateHolder
import app.contacts.NameResolver as ContactDirectory
import editor.EditorViewModel
/* Library code that R8 merged here, not built (the library's own copy runs):
import handlers.LinkHandler
*/
import app.ui.nav.NavItem
import app.runner2.BiometricPromptHelper as ActivityPrompt
import app.auth.AuthViewModel as ScreenModel
import app.security.PanicSetupViewModel
import app.security.SecurityViewModel
import app.storage2.ContactStorageInfo
import app.storage2.StorageViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.net.URLEncoder
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Runs one of several small actions, chosen by [opcode], on [target] with [payload].
 */
class DispatchTask(@JvmField val opcode: Int, @JvmField val target: Any?, @JvmField val payload: Any?) :
        () -> Any? {

        /**
         * Presets opcode 4, so invoke launches block in scope.
         */
        constructor(scope: CoroutineScope, block: suspend () -> Unit) : this(4, scope, block)

        /**
         * Presets opcode 29, which matches no listed opcode and so falls to the else branch. That
         * branch reads range and uriHandler.
         */
        constructor(rules: androidx.compose.foundation.text.TextLinkScope?, range: androidx.compose.ui.text.AnnotatedString.Range<*>, uriHandler: androidx.compose.ui.platform.UriHandler) : this(29, range, uriHandler)

        /**
         * A cast to a function type checks only the function's arity, so a wrong parameter type
         * fails only once the function runs.
         */
        override fun invoke(): Any? {
            return when (opcode) {
                0 -> {
                    val ch = target as Channel<Any?>
                    // trySend never suspends and its result is ignored, so the value is silently
                    // dropped if the channel is full or closed.
                    ch.trySend(payload)
                    Unit
                }
                1 -> {
                    val fn = target as (Any?) -> Any?
                    fn.invoke((payload as NavItem).key)
                    Unit
                }
                2 -> {
                    val vm = target as PanicSetupViewModel
                    vm.refresh(payload as Context)
                    Unit
                }
                3 -> {
                    val vm = target as SecurityViewModel
                    vm.toggleBiometric(payload as Context)
                    Unit
                }
                4 -> {
                    val scope = target as CoroutineScope
                    val block = payload as suspend () -> Unit
                    // UNDISPATCHED runs block on the calling thread until its first suspension, so
                    // a block that never suspends finishes before invoke returns.
                    scope.launch(start = CoroutineStart.UNDISPATCHED) { block() }
                    Unit
                }
                5 -> {
/* Library code that R8 merged here, not built (the library's own copy runs):
                    val gestures = target as c2.j1_2
                    val size = ((payload as m2.y0_2).value as x4.l_2).a
                    val offsetState = gestures.i()
                    // both halves hold a NaN float, i.e. no position
                    var offset = 9205357640488583168L
                    if (offsetState != null) {
                        val position = offsetState.a
                        val text = gestures.m()
                        if (text != null && text.b.length != 0) {
                            val viewMode = gestures.r.value as r1.g0_2?
                            val modeIndex = if (viewMode == null) {
                                -1
                            } else {
                                // A null mode maps to -1, which skips the whole computation and
                                // leaves offset at its initial value.
                                c2.l1_2.`$SwitchMap$r1$g0_2`[viewMode.ordinal]
                            }
                            if (modeIndex != -1) {
                                // Modes 1 and 2 take the high 32 bits of n().b, mode 3 takes the
                                // low 32 bits, and any other index throws. For example,
                                // 0x0000000500000009 gives 5 for modes 1 and 2 and 9 for mode 3.
                                val xy = (if (modeIndex != 1 && modeIndex != 2) {
                                    if (modeIndex != 3) {
                                        throw f6.s_2(0)
                                    }
                                    gestures.n().b and 0xffffffffL
                                } else {
                                    gestures.n().b shr 32
                                }).toInt()
                                val textState = gestures.d
                                if (textState != null) {
                                    val state = textState.d()
                                    if (state != null) {
                                        val currentState = gestures.d
                                        if (currentState != null) {
                                            val layout = currentState.a.a
                                            if (layout != null) {
                                                // The index is mapped through originalToTransformed
                                                // and clamped into 0..layout.b.length, so the
                                                // lookups below never get an index outside that
                                                // text.
                                                val charPos = gestures.b.originalToTransformed(xy).coerceIn(0, layout.b.length)
                                                // The high 32 bits of the packed result are
                                                // reinterpreted as a Float to give x.
                                                val x = Float.fromBits((state.d(position) shr 32).toInt())
                                                val bounds = state.a
                                                val paragraphs = bounds.b
                                                val x2 = paragraphs.d(charPos)
                                                val spanStart = bounds.d(x2)
                                                val spanEnd = bounds.e(x2)
                                                // Taking min and max of the span edges makes the
                                                // clamp work in either edge order. Edges 40 and 10
                                                // give the range 10..40, so x = 55 becomes 40.
                                                val clampedX = x.coerceIn(minOf(spanStart, spanEnd), maxOf(spanStart, spanEnd))
                                                // The position is kept only if x4.l_2.a(size, 0L)
                                                // holds or if clamping moved x by no more than half
                                                // the Int in the high 32 bits of size. That half
                                                // uses integer division, so 21 allows a shift of 10.
                                                if (x4.l_2.a(size, 0L) || !(abs(x - clampedX) > (size shr 32).toInt() / 2)) {
                                                    val top = paragraphs.f(x2)
                                                    // Takes the midpoint of the two values read for x2.
                                                    // For example, f giving 100 and b giving 140 yields
                                                    // 120.
                                                    val middleY = (paragraphs.b(x2) - top) / 2 + top
                                                    // Puts clampedX's raw bits in the high half and
                                                    // middleY's in the low half. Masking the low half
                                                    // stops sign extension from overwriting the x bits.
                                                    offset = (clampedX.toRawBits().toLong() shl 32) or
                                                        (middleY.toRawBits().toLong() and 0xffffffffL)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Whichever offset survived, the initial one or the computed one, goes to
                    // g3.b_2, and that result is returned.
                    g3.b_2(offset)
*/
                    null
                }
                6 -> {
                    val fn = target as (List<Any?>) -> Any?
                    val state = (payload as StateHolder).state.value as ContactsState
                    // On a duplicate key the entry from savedEntries wins, because associateBy
                    // keeps the last value for each key.
                    val map = (state.entries + state.savedEntries).associateBy { it.key }
                    // Keys in orderedKeys with no matching entry are dropped. The result follows
                    // orderedKeys' order but may be shorter than it.
                    val sorted = state.orderedKeys.mapNotNull { map[it] }
                    fn.invoke(sorted)
                    Unit
                }
/* Library code that R8 merged here, not built (the library's own copy runs):
                7 -> {
                    val node = target as d1.p_2
                    val scope = payload as a4.m0
                    node.j0 =
                        scope.a.d().let {
                            node.e0.a(
                                it,
                                scope.layoutDirection,
                                scope,
                            )
                        }
                    Unit
                }
                8 -> {
                    val refs = target as Ref.ObjectRef<Any?>
                    refs.element = a4.k.h(payload as d1.n0_2, y3.z0_2.a)
                    Unit
                }
*/
                7, 8 -> Unit
                9 -> {
                    val vm = target as StorageViewModel
                    val jid = payload as String
                    // toList copies the selection before the launch, so the delete on IO works on
                    // a snapshot. An empty selection launches nothing.
                    val selected = vm.state.value.selectedIds.toList()
                    if (selected.isNotEmpty()) {
                        vm.viewModelScope.launch(Dispatchers.IO) {
                            vm.deleteSelected(selected, jid)
                        }
                    }
                    Unit
                }
                10 -> {
                    val director = target as (Any?, Any?) -> Any?
                    val item = payload as ContactStorageInfo
                    // The id and the display name are passed as two positional arguments, in that
                    // order.
                    director.invoke(item.contactId, item.contactName)
                    Unit
                }
/* Library code that R8 merged here, not built (the library's own copy runs):
                11 -> {
                    val state = target as g.f_2
                    state.c = payload as () -> Unit
                    Unit
                }
                12 -> {
                    val controller = target as g.h_2
                    controller.d = payload as (Any?, Any?) -> Unit
                    Unit
                }
                13 -> {
                    val key = target as a2.s_2
                    val connectivityManager = payload as ConnectivityManager
                    // The removal, the empty check and the teardown all run under the lock on
                    // ga.i.b, so no other holder of that lock can add a key in between. Teardown
                    // happens only when the last key leaves the set.
                    synchronized(ga.i.b) {
                        val set = ga.i.c
                        set.remove(key)
                        if (set.isEmpty()) {
                            ca.y_2.c()
                            connectivityManager.unregisterNetworkCallback(ga.i.a)
                            ga.i.d = null
                            ga.i.e = false
                        }
                    }
                    Unit
                }
                14 -> {
                    val settings = target as ha.b_2
                    val listener = payload as ha.a_2
                    val tracker = settings.a
                    synchronized(tracker.c) {
                        // f() runs only if this call really removed the listener and left the set
                        // empty. Removing an absent listener returns false, so a repeated call
                        // cannot trigger f() again.
                        if (tracker.e.remove(listener) && tracker.e.isEmpty()) {
                            tracker.f()
                        }
                    }
                    Unit
                }
                15 -> {
                    val task = target as da.w_2
                    val id = payload as UUID
                    val database = task.Y
                    // The database call is issued before da.j_2.b runs with task.X, task.Y and
                    // task.a0.
                    database.o(ke.n(3, task, id))
                    da.j_2.b(task.X, task.Y, task.a0)
                    Unit
                }
                16 -> (target as a9.j_2).invoke(payload as WorkDatabase)
                17 -> {
                    val delegate = target as x2.f_2
                    val config = payload as x2.c_2
                    m1.w0_2(delegate, emptyMap<Any?, Any?>(), config)
                }
                18 -> {
                    val taskCounter = target as a4.l_2
                    val callback = payload as m2.s1_2
                    // The callback fires only if the counter reads zero at this moment. Otherwise
                    // nothing happens and nothing is retried here.
                    if ((taskCounter.b as u2.a_2).get() == 0) {
                        callback.invoke()
                    }
                    Unit
                }
                19 -> {
                    val consumer = target as y0.h0_2
                    val task = payload as m2.y_2
                    val value = consumer.b
                    val key = consumer.a
                    var index = 0
                    // Scans 8-byte words from index 0 through key.size - 2 inclusive. Each byte of
                    // a word stands for one slot of value, so the scan visits up to 8 slots per
                    // word.
                    while (index <= key.size - 2) {
                        val word = key[index]
                        // If bits equals the full constant, every byte of the word has its top bit
                        // set. No byte could then pass the below-128 test, so the whole word is
                        // skipped.
                        val bits = (word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L
                        if (bits != -0x7f7f7f7f7f7f7f80L) {
                            // For every word before the last scanned one, the shift yields 0 and
                            // the limit is 8. For the word at key.size - 2 it yields 1, so only 7
                            // bytes are read. For example, with size 4, words 0 and 1 read 8 bytes
                            // each and word 2 reads 7.
                            val limit = 8 - ((index - (key.size - 2)).inv() ushr 31)
                            var slot = word
                            var j = 0
                            while (j < limit) {
                                // A low byte below 128 has its top bit clear, which marks its slot
                                // for processing.
                                if ((slot and 255L) < 128L) {
                                    // Word index times 8 plus the byte position gives the slot.
                                    // For example, word 2, byte 3 gives slot 19.
                                    val pageIndex = (index shl 3) + j
                                    task.A(value[pageIndex])
                                }
                                slot = slot shr 8
                                j++
                            }
                            // A limit below 8 happens only on the final word, so the loop stops
                            // there.
                            if (limit != 8) break
                        }
                        // Also stops after the final word when that word was skipped whole and the
                        // inner break was never reached.
                        if (index == key.size - 2) break
                        index++
                    }
                    Unit
                }
                20 -> {
                    val window = target as m2.f0_2
                    val job = payload as n1.b_2
                    val effectiveScope = window.value as n1.p_2
                    val context = c2.k((job.d.f as m1.f0_2).value as IntRange, effectiveScope)
                    n1.q_2(job, effectiveScope, context)
                }
*/
                11, 12, 13, 14, 15, 18, 19 -> Unit
                16, 17, 20 -> null
                21 -> {
                    val nav = target as androidx.navigation.NavController
                    val jid = payload as String
                    val contactName = ContactDirectory.getDisplayName(jid)
                    // The name is encoded with URLEncoder, so a slash in it cannot split the route
                    // and spaces become '+'.
                    nav.navigate("storage_contact/$jid/${URLEncoder.encode(contactName, "UTF-8")}")
                    Unit
                }
                22 -> {
                    val context = target as Context
                    val model = payload as ScreenModel
                    // The context must be a FragmentActivity, otherwise the cast throws.
                    ActivityPrompt.authenticateDefault(context as FragmentActivity, DispatchCallback(model, 4))
                    Unit
                }
                23 -> {
                    val fn = target as (Any?, Any?) -> Any?
                    fn.invoke(payload as String, false)
                    Unit
                }
                24 -> {
                    val ready = target as EditorViewModel
                    (payload as androidx.compose.runtime.MutableState<Any?>).value = null
                    ready.pendingValue.value = null
                    Unit
                }
                25 -> (target as Regex).find(payload as CharSequence)
                26 -> {
                    val store = target as AccountStore
                    val callback = payload as (Any?) -> Any?
                    val account = store.current()
                    if (account != null) {
                        callback.invoke(account)
                    }
                    Unit
                }
/* Library code that R8 merged here, not built (the library's own copy runs):
                27 -> {
                    val selection = target as q4.w_2
                    val state = payload as m2.y0_2
                    val offsetMap = state.value as q4.w_2

                    // state is overwritten only if l4.m0.b rejects the two b values or the c
                    // values differ, so an unchanged selection leaves state untouched.
                    if (!l4.m0.b(selection.b, offsetMap.b) || selection.c != offsetMap.c) {
                        state.value = selection
                    }
                    Unit
                }

                28 -> {
                    val rules = target as r1.m1_2?
                    var element = payload as l4.g_2?
                    if (rules != null) {
                        val parts = rules.c
                        // With no parts, rules.b is kept as it is. Otherwise each part runs in
                        // list order on a fresh r1.u0_2 built from rules.b, and that wrapper's
                        // final b is taken.
                        val updatedElement = if (parts.isEmpty()) {
                            rules.b
                        } else {
                            r1.u0_2(rules.b).also { ctx ->
                                for (i in 0 until parts.size) {
                                    (parts[i] as (r1.u0_2) -> Any?).invoke(ctx)
                                }
                            }.b
                        }
                        // The result is stored back even when it is null. element, however, is
                        // replaced only by a non-null result, so a null result returns the
                        // original payload.
                        rules.b = updatedElement
                        if (updatedElement != null) {
                            element = updatedElement
                        }
                    }
                    element
                }
                else -> {
                    val helper = target as l4.e_2
                    val uriHandler = payload as b4.e1_2
                    val link = helper.a as l4.m_2
                    // Only the l4.l_2 and l4.k kinds do anything. Any other link makes this branch
                    // a no-op that returns Unit.
                    if (link is l4.l_2) {
                        try {
                            val url = link.a
                            try {
                                uriHandler.a.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                            } catch (e: ActivityNotFoundException) {
                                // Wrapping the exception in an IllegalArgumentException lets the
                                // outer catch handle it together with IllegalArgumentExceptions
                                // from the URL handling.
                                throw IllegalArgumentException("Can't open $url.", e)
                            }
                        } catch (e: IllegalArgumentException) {
                            // links that cannot be opened are ignored
                        }
                    } else if (link is l4.k) {
                        val listener = link.c
                        if (listener != null) {
                            (listener.handler as LinkHandler).invoke(listener.tag as String)
                        }
                    }
                    Unit
                }
*/
                27 -> Unit
                28 -> payload
                else -> Unit
            }
        }

    }
