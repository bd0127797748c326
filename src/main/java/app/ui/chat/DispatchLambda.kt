/*
 * Bundles three unrelated single-argument callbacks behind one function type. The public
 * constructor that is used fixes the private kind: the BooleanRef constructor gives 0, the List
 * constructor gives 1, and the r0_2 constructor gives 2, which runs the else branch. invoke casts
 * the stored fields and its argument to the types its branch expects, then forwards them to the
 * held objects. flag is either passed along or gates work, and every branch yields Unit.
 */
package app.ui.chat

import app.ui.chat.k
import kotlin.jvm.internal.Ref
import app.input.h0_2
import app.input.r0_2

/** Merged single-argument callbacks; [kind] selects which body runs. */
class DispatchLambda private constructor(
    val kind: Int,
    val flag: Boolean,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : (Any?) -> Any? {

    /**
     * Kind 0. fourth is typed Any? here, but the branch casts it to ArrayDeque, so any other value
     * fails at invoke time.
     */
    constructor(first: Ref.BooleanRef, second: Ref.BooleanRef, third: k, flag: Boolean, fourth: Any?) :
        this(0, flag, first, second, third, fourth)

    constructor(first: r0_2, second: f3.u_2, flag: Boolean, third: c2.j1_2, fourth: q4.p_2) :
        this(2, flag, first, second, third, fourth)

    /**
     * flag is the second parameter here, yet it is stored in the same field as for the other
     * constructors.
     */
    constructor(first: List<*>, flag: Boolean, second: Set<*>, third: Function1<*, *>, fourth: Function1<*, *>) :
        this(1, flag, first, second, third, fourth)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val navigationHandled = first as Ref.BooleanRef
                val directChatNavigated = second as Ref.BooleanRef
                val route = third as k
                val resolvedTarget = fourth as kotlin.collections.ArrayDeque<*>
                val destination = p1 as x8.j_2
                // Both refs are set to true before route.o is called.
                navigationHandled.element = true
                directChatNavigated.element = true
                route.o(destination, flag, resolvedTarget)
            }
            1 -> {
                val forwardRecipients = first as List<*>
                val forwardSelectedIds = second as Set<*>
                val forwardRecipientsClosePicker = third as (Any?) -> Any?
                val forwardRecipientsToggle = fourth as (Any?) -> Any?
                val forwardRecipientsList = p1 as l1.j_2
                // The item count, the key lambda and the content-type lambda all read
                // forwardRecipients, while flag and the selected ids go only to the item content.
                forwardRecipientsList.n(
                    forwardRecipients.size,
                    bi.k(6, bi.h_2(21), forwardRecipients),
                    bi.l_2(4, forwardRecipients),
                    u2.e_2(true, 802480018, ei.t_2(forwardRecipients, flag, forwardSelectedIds, forwardRecipientsClosePicker, forwardRecipientsToggle))
                )
                return Unit
            }
            else -> {
                val selectionController = first as r0_2
                val resetHandles = second as f3.u_2
                val textToolbar = third as c2.j1_2
                val mapper = fourth as q4.p_2
                val dragEvent = p1 as g3.b_2
                // When b() is false the handles are reset; otherwise c's b() is called if c is not
                // null.
                if (!selectionController.b()) {
                    f3.u_2.a(resetHandles)
                } else {
                    (selectionController.c as b4.y1_2?)?.b()
                }
                if (selectionController.b() && flag) {
                    val currentHandle = selectionController.a()
                    val hoveredHandle = h0_2.Selection
                    // Off the Selection handle, the drag position is mapped back through mapper,
                    // and a collapsed range (start equal to end) at that offset is sent to v.
                    if (currentHandle != hoveredHandle) {
                        selectionController.d()?.let { dragStartHandle ->
                            val transformedValue = selectionController.d
                            val onTextFieldValueChanged = selectionController.v
                            val transformedToOriginal = mapper.transformedToOriginal(dragStartHandle.b(dragEvent.a, true))
                            onTextFieldValueChanged.invoke(
                                q4.w_2.a(
                                    transformedValue.b as q4.w_2,
                                    null,
                                    l4.e0_2.b(transformedToOriginal, transformedToOriginal),
                                    5,
                                )
                            )
                            // The handle switches to Cursor only when a.a.b is non-empty.
                            if (selectionController.a.a.b.isNotEmpty()) {
                                selectionController.k.setValue(h0_2.Cursor)
                            }
                        }
                    } else {
                        // On the Selection handle, the drag event goes to the toolbar instead.
                        textToolbar.g(dragEvent)
                    }
                }
            }
        }
        // Branches 0 and 2 reach this line, so every kind yields Unit.
        return Unit
    }

}
