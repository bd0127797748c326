/*
 * Handles events passed to a bound function reference, choosing among seven branches by kind and
 * casting the bound receiver to the type each branch needs. Kind 0 writes an action string into a
 * share view model's UI state, and kind 4 starts an IO task for a contact hash on a block-contact
 * view model. Kind 3 handles a key event and is the only branch that returns a Boolean, telling
 * whether the event was consumed. The other kinds act on their receiver's fields and return Unit.
 */
package app.share

import android.view.KeyCharacterMap
import app.contacts.verification.BlockContactViewModel
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import sharestate.ShareUiState
import sharestate.ShareViewModel
import tasks.ContactSuspendTask

class StateActionHandler(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (kind) {
        // The update on the state flow retries the copy if the state changes at the same time, so
        // the action lands on the latest state.
        0 -> {
            val rawAction = p1 as String
            val viewModel = receiver as ShareViewModel
            viewModel.uiState.update { ShareUiState.copyWith(it, null, null, null, null, rawAction, false, null, 239) }
            Unit
        }
        1 -> {
            val expanded = p1 as Boolean
            val node = receiver as d1.g_2
            val interactions = node.q0
            // When the value is false, the stored interactions are released first, and only if d0
            // is set.
            if (expanded) {
                node.Z0()
            } else {
                if (node.d0 != null) {
                    val values = interactions.c
                    val metadata = interactions.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var group = 0
                        while (true) {
                            var slot = metadata[group]
                            // Skips metadata groups that hold no full slots.
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Every metadata group holds eight one-byte entries except the
                                // last, which holds seven. For group < lastIndex the shifted sign
                                // bit is 0 and gives 8, while group == lastIndex gives -1 ushr 31
                                // = 1 and so 7.
                                val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                                for (slotIndex in 0 until slotCount) {
                                    // A byte below 128 marks an occupied entry whose interaction
                                    // gets its own launched job. The shift by 8 moves to the next
                                    // byte.
                                    if ((slot and 0xffL) < 128L) {
                                        val interaction = values[(group shl 3) + slotIndex] as h1.k
                                        node.D0().launch(block = d1.e_2(node, interaction, null, 0))
                                    }
                                    slot = slot shr 8
                                }
                                if (slotCount != 8) break
                            }
                            if (group == lastIndex) break
                            group++
                        }
                    }
                    // The pending s0 value is launched with the last argument 1, while the stored
                    // interactions use 0.
                    val pending = node.s0
                    if (pending != null) {
                        node.D0().launch(block = d1.e_2(node, pending, null, 1))
                    }
                }
                // Clearing runs after both loops, because the launches read the stored entries
                // first. Clearing earlier would launch nothing.
                interactions.a()
                node.s0 = null
                node.a1()
            }
            Unit
        }
        2 -> {
            p1 as Set<*>
            val tracker = receiver as k9.h_2
            // The values are copied under the lock, so the iteration below runs without holding
            // it.
            val snapshot = tracker.d.withLock {
                tracker.c.values.toList()
            }
            val iterator = snapshot.iterator()
            if (iterator.hasNext()) {
                iterator.next() as k9.m_2
                throw NullPointerException()
            }
            Unit
        }
        3 -> {
            val event = (p1 as s3.b_2).a
            val keyInput = receiver as r1.a1_2
            val undoState = keyInput.f
            val editable = keyInput.d
            var consumed = true
            val command: q4.a_2?
            if (event.action == 0 && !Character.isISOControl(event.unicodeChar)) {
                val combiner = keyInput.i
                val unicodeChar = event.unicodeChar
                val codePoint: Int?
                if ((KeyCharacterMap.COMBINING_ACCENT and unicodeChar) != 0) {
                    combiner.a = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                    codePoint = null
                } else {
                    val pendingDeadChar = combiner.a
                    if (pendingDeadChar != null) {
                        combiner.a = null
                        val deadChar = KeyCharacterMap.getDeadChar(pendingDeadChar, unicodeChar)
                        val combined: Int? = if (deadChar == 0) null else deadChar
                        codePoint = combined ?: unicodeChar
                    } else {
                        codePoint = unicodeChar
                    }
                }
                command = if (codePoint != null) {
                    q4.a_2(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                } else {
                    null
                }
            } else {
                command = null
            }
            // Typed text is applied only when the field is editable, and the stored undo value is
            // then cleared. Otherwise the event is reported as not consumed.
            if (command != null) {
                if (editable) {
                    keyInput.a(qh.p_2.F(command))
                    undoState.a = null
                } else {
                    consumed = false
                }
            } else if (s3.c_2.c(event) == 2) {
                val keyCommand = keyInput.j.a(event)
                // Commands flagged by a_3 run only in an editable field, while other commands also
                // run when it is read-only.
                if (keyCommand != null && (!keyCommand.a_3 || editable)) {
                    val handled = kotlin.jvm.internal.Ref.BooleanRef()
                    handled.element = true
                    val action = b1.a_2(keyCommand, keyInput, handled, 22)
                    val value = keyInput.c
                    val selection = c2.z0_2(value, keyInput.g, keyInput.a.d(), undoState)
                    action.invoke(selection)
                    // The change callback fires only when either compared field differs from the
                    // current value, so a command that changes nothing sends no update.
                    if (!l4.m0.b(selection.f, value.b) || selection.g != value.a) {
                        val onValueChange = keyInput.k
                        val selectionRange = selection.f
                        onValueChange.invoke(q4.w_2.a(value, selection.g, selectionRange, 4))
                    }
                    val undoTracker = keyInput.h
                    if (undoTracker != null) {
                        undoTracker.e = true
                    }
                    // The action may clear handled, so the result reflects what it did, not just
                    // that a command was found.
                    consumed = handled.element
                } else {
                    consumed = false
                }
            } else {
                consumed = false
            }
            consumed
        }
        4 -> {
            val contactHash = p1 as String
            val viewModel = receiver as BlockContactViewModel
            // The task runs on Dispatchers.IO in the scope that r0_2.i returns for the view model.
            androidx.lifecycle.r0_2.i(viewModel).launch(
                Dispatchers.IO,
                block = ContactSuspendTask(contactHash, viewModel, null, 3),
            )
            Unit
        }
        5 -> {
            val offset = (p1 as g3.b_2).a
            val node = receiver as x1.g_2
            val target = a4.k.h(node, y1.f_2.a) as y1.e_2?
            if (target != null) {
                val callback = x1.f_2(node, offset)
                node.D0().launch(block = c2.r_2(node, offset, target, callback, null))
            }
            Unit
        }
        else -> {
            // Every kind above 5 lands here and hands the callback to the receiver's b field.
            val callback = p1 as Function1<*, *>
            (receiver as t1.a_2).b.a(callback)
            Unit
        }
    }
}
