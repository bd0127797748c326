package app.tasks

import android.graphics.Paint
import android.os.Bundle
import app.actions.ActionContent
import app.actions.ActionStateContent
import app.call.CaseDispatcher
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.compose.EffectScope
*/
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.contacts.keys.ContactKeys
import app.contacts.rows.ContactRowContent
import app.contacts.ui.ContactSectionHeaders
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.contract.ResultContract
import app.dispatch.Dispatcher
*/
import app.documents.DocumentIconsKt
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.fling.ElapsedTimeState
import app.fling.FlingController
import app.fling.FloatUtils
import app.fling.ScrollPhysics
import app.geometry.Bounds
import app.graphics.PainterBrush
import app.graphics.Paints
import app.input.CancelHandle
import app.input.CursorDefaults
*/
import androidx.compose.foundation.text.KeyboardActionScope as KeyboardActionHandler
import app.invite.keys.InviteKeys
import app.home2.VerificationStatusLambda
import app.invite.sections.InviteSectionTitle
import app.invite.types.InviteItemTypes
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.launch.LauncherHolder
*/
import androidx.compose.foundation.lazy.LazyListScope as ListBuilder
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.lists.IndexedKeyLambda as IndexedKey
import app.lists.IndexedContentTypeLambda as IndexedType
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.messaging.DisposeHandle
import app.messaging.LocalService
import app.messaging.TimeoutPolicy
import app.nodes.DrawNodeScope
import app.nodes.LocalLookup
import app.result.ResultRegistry
import app.routes.BackStackItem
*/
import androidx.compose.runtime.internal.composableLambdaInstance
import app.storage.ComposableLambdas
import app.storage.StorageListContent
import app.storage.StorageRowDetail
import app.storage.ContentLambda as StorageScreenContent
import app.storage2.StorageUiState
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.text.ImeSettings
import app.text.SaverRegistry
import app.text.TextOffsetMap
import app.transitions.ActionHolder
*/
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import ui.compose.composableAs

// The state types the captured values are cast to.
private typealias MutableValue = MutableState<Any?>
private typealias ValueHolder = State<Any?>

/** Dispatches a call on [kind]; the arguments are the captured values. */
class DispatchFunction(val kind: Int, val arg1: Any?, val arg2: Any?, val arg3: Any?, val arg4: Any?, val arg5: Any?) : (Any?) -> Any?
{
    /** The form CallChatContent builds kind 5 with: the captured values first, the kind last. */
    constructor(query: String, scope: CoroutineScope, firstState: MutableState<*>, secondState: MutableState<*>, label: String, kind: Int) : this(kind, query, scope, firstState, secondState, label)

/* Library code that R8 merged here, not built (the library's own copy runs):
    /**
     * Fixes kind 6. The parameters arrive in a different order from the primary constructor, but
     * each one lands in the slot that kind 6 casts it from: the SaverRegistry goes to arg1 and the
     * WorkProgress to arg2.
     */
    constructor(arg2: WorkProgress, arg3: TextOffsetMap, arg1: SaverRegistry, arg4: CancelHandle, arg5: PainterBrush) : this(6, arg1, arg2, arg3, arg4, arg5)
*/

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any?
    {
        // Each kind casts the captured arguments and p1 to fixed types, so building an instance
        // with arguments of the wrong type for its kind throws ClassCastException when it is
        // invoked.
        when (this.kind)
        {
            0 ->
            {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val textValue = this.arg1 as SaverRegistry
                val node = this.arg2 as BoundNode
                val imeSettings = this.arg3 as ImeSettings
                val dispatcher = this.arg4 as CaseDispatcher
                val onValueChange = this.arg5 as (Any?) -> Any?
                val host = p1 as ViewHost
                // With no owner, config, handle and service are all set to null rather than left
                // as they were.
                val owner = node.owner
                host.textValue = textValue
                host.imeSettings = imeSettings
                host.dispatcher = dispatcher
                host.onValueChange = onValueChange
                host.config = owner?.config
                host.handle = owner?.handle
                host.service = owner?.let { LocalLookup.read(it, TimeoutPolicy.key) as LocalService }
                return kotlin.Unit
*/
                return kotlin.Unit
            }
            // The consumed counter is where the next slice starts. For example, with entries [a,
            // b, c, d] and consumed 0, entry c gives slice [a, b, c] and consumed 3, and entry d
            // after that gives [d]. An entry whose index is below consumed makes from exceed end,
            // and subList then throws.
            1 ->
            {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val visited = this.arg1 as Ref.BooleanRef
                val entries = this.arg2 as ArrayList<Any?>
                val consumed = this.arg3 as Ref.IntRef
                val actions = this.arg4 as ActionHolder
                val bundle = this.arg5 as Bundle?
                val entry = p1 as BackStackItem
                // This is set even when the entry is not in the list.
                visited.element = true
                val index = entries.indexOf(entry)
                val slice: List<Any?>
                if (index != -1)
                {
                    val from = consumed.element
                    val end = index + 1
                    // subList returns a view backed by entries, so structural changes to entries
                    // afterwards invalidate the slice.
                    slice = entries.subList(from, end)
                    consumed.element = end
                } else
                {
                    // An entry that is not in the list gets an empty slice and leaves consumed
                    // unchanged.
                    slice = emptyList()
                }
                actions.onEntry(entry.destination, bundle, entry, slice)
                return kotlin.Unit
*/
                return kotlin.Unit
            }
            // The add order is the on-screen order: header, summary, the list header and rows
            // (only when there are entries), then divider, detail and three footers.
            2 ->
            {
                val state = this.arg1 as StorageUiState
                val onBack = this.arg2 as () -> Any?
                val onItemClick = this.arg3 as Function2<Any?, Any?, Any?>
                val firstState = this.arg4 as MutableValue
                val secondState = this.arg5 as MutableValue
                val builder = p1 as ListBuilder
                val header = ActionContent(3, onBack)
                builder.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(-1405966544, true, header)))
                val summary = StorageScreenContent(state, 1)
                builder.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(281796825, true, summary)))
                if (!(state.contactStorageList as Collection<*>).isEmpty())
                {
                    builder.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(ComposableLambdas.titleLambda))
                    val items = StorageListContent(state, onItemClick, 1)
                    builder.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(-1150534242, true, items)))
                }
                builder.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(ComposableLambdas.headerLambda))
                val detail = StorageRowDetail(firstState, state, secondState, 1)
                builder.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(-403970793, true, detail)))
                builder.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(ComposableLambdas.footerLambda))
                builder.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(ComposableLambdas.purgeLambda))
                builder.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(ComposableLambdas.deleteLambda))
                return kotlin.Unit
            }
            // Takes at most one pending event without waiting. Returning true tells the caller an
            // event was consumed, so it can poll again.
            3 ->
            {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val controller = this.arg1 as FlingController
                val latest = this.arg2 as Ref.ObjectRef<ElapsedTimeState>
                val offset = this.arg3 as Ref.FloatRef
                val physics = this.arg4 as ScrollPhysics
                val changed = this.arg5 as Ref.BooleanRef
                val target = p1 as Float
                val next = FlingController.pollEvent(controller.channel as Channel<*>)
                if (next != null)
                {
                    controller.consume(next)
                    val merged = latest.element.mergedWith(next)
                    latest.element = merged
                    offset.element = physics.coerce(physics.toPixels(merged.value))
                    // Changed stays true while the coerced offset is still measurably away from
                    // the target.
                    changed.element = !FloatUtils.isNearZero(offset.element - target)
                }
                return next != null
*/
                return false
            }
            4 ->
            {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val holder = this.arg1 as LauncherHolder
                // The launcher is registered under key, and results reach resultState through the
                // Dispatcher.
                val registry = this.arg2 as ResultRegistry
                val key = this.arg3 as String
                val contract = this.arg4 as ResultContract
                val resultState = this.arg5 as MutableValue
                p1 as EffectScope
                holder.launcher = registry.register(key, contract, Dispatcher(resultState, 15))
                // The handle carries the holder, so whoever disposes it can reach the launcher
                // stored above.
                return DisposeHandle(holder, 4)
*/
                return null
            }
            5 ->
            {
                val query = this.arg1 as String
                val scope = this.arg2 as CoroutineScope
                val firstState = this.arg3 as MutableValue
                val secondState = this.arg4 as MutableValue
                val label = this.arg5 as String
                p1 as KeyboardActionHandler
                DocumentIconsKt.handleKeyboardAction(query, scope, firstState, secondState, label)
                return kotlin.Unit
            }
            // Content is drawn first so the cursor line is painted over it. When alpha is zero,
            // nothing else runs, including paint setup.
            6 ->
            {
/* Library code that R8 merged here, not built (the library's own copy runs):
                val cursorState = this.arg2 as WorkProgress
                val offsetMap = this.arg3 as TextOffsetMap
                val textValue = this.arg1 as SaverRegistry
                val layoutState = this.arg4 as CancelHandle
                val brush = this.arg5 as PainterBrush
                val scope = p1 as DrawNodeScope
                scope.drawContent()
                val canvasScope = scope.canvasScope
                val alpha = cursorState.animation.alpha()
                if (alpha != 0.0F)
                {
                    val selection = textValue.selection
                    // The high 32 bits of selection hold the offset that is mapped into
                    // transformed text.
                    val transformed = offsetMap.originalToTransformed((selection shr 32).toInt())
                    val layout = layoutState.layout()
                    // With no layout yet, a zero rect is used, so the line collapses to a single
                    // point at the top.
                    val rect = if (layout != null)
                    {
                        layout.result.cursorRect(transformed)
                    } else
                    {
                        Bounds(0.0F, 0.0F, 0.0F, 0.0F)
                    }
                    // The width is floored to whole pixels with a minimum of 1. For example, 2.75
                    // px gives 2 and 0.6 px gives 1.
                    var width = Math.floor(scope.toPx(CursorDefaults.thickness).toDouble()).toFloat()
                    if (width < 1.0F)
                    {
                        width = 1.0F
                    }
                    // Clamps the centre into [half, canvas width - half] so the stroke is not cut
                    // at either edge. For example, with width 2, canvas 100 and rect.left 99.5, x
                    // becomes 100.5 and is clamped to 99. The lower bound is applied last, so it
                    // wins on a canvas narrower than the stroke.
                    val half = width / 2
                    var x = rect.left + half
                    // The canvas width is the high 32 bits of size(), read as float bits.
                    val maxX = Float.fromBits((canvasScope.size() shr 32).toInt()) - half
                    if (x > maxX)
                    {
                        x = maxX
                    }
                    val centerX = if (!(x < half)) x else half
                    // Odd widths are centred on a half pixel, even widths on a whole pixel.
                    val lineX = if (width.toInt() % 2 == 1)
                    {
                        // For example, centerX 10.3 gives 10.5 for width 1, while rint gives 10.0
                        // for width 2.
                        Math.floor(centerX.toDouble()).toFloat() + 0.5F
                    } else
                    {
                        Math.rint(centerX.toDouble()).toFloat()
                    }
                    // Points are packed as x in the high 32 bits and y in the low 32 bits.
                    val start = (java.lang.Float.floatToRawIntBits(lineX).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(rect.top).toLong() and 0xffffffffL)
                    val end = (java.lang.Float.floatToRawIntBits(lineX).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(rect.bottom).toLong() and 0xffffffffL)
                    val canvas = canvasScope.drawParams.canvas
                    // The stroke paint is created once and cached on canvasScope, then shared with
                    // other draws. That is why every property below is forced back to the cursor's
                    // values on each draw.
                    var paint = canvasScope.strokePaint
                    if (paint == null)
                    {
                        paint = Paints.create()
                        paint.applyStyle(1)
                        canvasScope.strokePaint = paint
                    }
                    val nativePaint = paint.nativePaint as Paint
                    // The brush sets colour and alpha before the stroke settings are checked.
                    brush.applyTo(alpha, canvasScope.size(), paint)
                    // Each setter is guarded by a comparison, so an unchanged property causes no
                    // native call.
                    if (paint.colorFilter != null)
                    {
                        paint.applyColorFilter(null)
                    }
                    if (paint.blendMode != 3)
                    {
                        paint.applyBlendMode(3)
                    }
                    if (nativePaint.strokeWidth != width)
                    {
                        paint.applyStrokeWidth(width)
                    }
                    if (nativePaint.strokeMiter != 4.0F)
                    {
                        nativePaint.strokeMiter = 4.0F
                    }
                    if (paint.strokeCap() != 0)
                    {
                        paint.applyStrokeCap(0)
                    }
                    if (paint.strokeJoin() != 0)
                    {
                        paint.applyStrokeJoin(0)
                    }
                    if (!nativePaint.isFilterBitmap)
                    {
                        paint.applyFilterQuality(1)
                    }
                    // Draws a vertical line at lineX from rect.top to rect.bottom.
                    canvas.drawLine(start, end, paint)
                }
                return kotlin.Unit
*/
                return kotlin.Unit
            }
            // When both lists are empty, only the empty-state item is added. Section headers
            // appear only when both lists have entries. With just one non-empty list, its rows are
            // shown without a header.
            7 ->
            {
                val contacts = this.arg1 as List<Any?>
                val groups = this.arg2 as List<Any?>
                val onAdd = this.arg3 as () -> Any?
                val dialogState = this.arg4 as MutableValue
                val onSelect = this.arg5 as (Any?) -> Any?
                val builder = p1 as ListBuilder
                var showHeaders = false
                if (contacts.isEmpty() && groups.isEmpty())
                {
                    val empty = ActionStateContent(13, onAdd, dialogState)
                    builder.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(-887683611, true, empty)))
                } else
                {
                    if (!(contacts as Collection<*>).isEmpty() && !(groups as Collection<*>).isEmpty())
                    {
                        showHeaders = true
                    }
                    if (showHeaders)
                    {
                        builder.item("intitule_contacts", content = composableAs<@Composable LazyItemScope.() -> Unit>(ContactSectionHeaders.contacts))
                    }
                    val contactKeys = ContactKeys(13)
                    val contactCount = contacts.size
                    val contactKey = IndexedKey(22, contactKeys, contacts)
                    val contactType = IndexedType(13, contacts)
                    val contactRow = ContactRowContent(1, onSelect, contacts)
                    builder.items(contactCount, contactKey as (Int) -> Any, contactType as (Int) -> Any?, composableAs<@Composable LazyItemScope.(Int) -> Unit>(composableLambdaInstance(802480018, true, contactRow)))
                    if (showHeaders)
                    {
                        builder.item("intitule_groupes", content = composableAs<@Composable LazyItemScope.() -> Unit>(ContactSectionHeaders.groups))
                    }
                    val groupKeys = ContactKeys(14)
                    val groupCount = groups.size
                    val groupKey = IndexedKey(23, groupKeys, groups)
                    val groupType = IndexedType(14, groups)
                    val groupRow = ContactRowContent(2, onSelect, groups)
                    builder.items(groupCount, groupKey as (Int) -> Any, groupType as (Int) -> Any?, composableAs<@Composable LazyItemScope.(Int) -> Unit>(composableLambdaInstance(802480018, true, groupRow)))
                }
                return kotlin.Unit
            }
            else ->
            {
                val insideContacts = this.arg1 as ArrayList<Any?>
                val outsideContacts = this.arg2 as ArrayList<Any?>
                // The query value must be a String, or the cast throws.
                val queryState: ValueHolder = this.arg3 as MutableValue
                val onInvite = this.arg4 as () -> Any?
                val onSelect = this.arg5 as (Any?) -> Any?
                val builder = p1 as ListBuilder
                // The invite placeholder shows only for an empty or whitespace-only query.
                if ((queryState.value as String).isBlank())
                {
                    val placeholder = ActionContent(11, onInvite)
                    builder.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(1563622805, true, placeholder)))
                }
                // Each section is skipped independently when empty. Inside contacts always come
                // before outside contacts.
                if (!insideContacts.isEmpty())
                {
                    val title = InviteSectionTitle(insideContacts, 0)
                    builder.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(-766841602, true, title)))
                    val keys = InviteKeys(15)
                    val count = insideContacts.size
                    val key = IndexedKey(26, keys, insideContacts)
                    val type = InviteItemTypes(insideContacts, 5)
                    val row = VerificationStatusLambda(insideContacts, onSelect, 1)
                    builder.items(count, key as (Int) -> Any, type as (Int) -> Any?, composableAs<@Composable LazyItemScope.(Int) -> Unit>(composableLambdaInstance(802480018, true, row)))
                }
                if (!outsideContacts.isEmpty())
                {
                    val title = InviteSectionTitle(outsideContacts, 1)
                    builder.item(content = composableAs<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(899032093, true, title)))
                    val keys = InviteKeys(16)
                    val count = outsideContacts.size
                    val key = IndexedKey(27, keys, outsideContacts)
                    val type = InviteItemTypes(outsideContacts, 6)
                    val row = VerificationStatusLambda(outsideContacts, onSelect, 2)
                    builder.items(count, key as (Int) -> Any, type as (Int) -> Any?, composableAs<@Composable LazyItemScope.(Int) -> Unit>(composableLambdaInstance(802480018, true, row)))
                }
                return kotlin.Unit
            }
        }
    }
}
