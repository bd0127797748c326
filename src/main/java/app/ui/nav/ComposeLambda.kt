/*
 * Packs many two-argument callbacks into one Function2 class. The private constructor stores a
 * kind code and three captured values, and invoke switches on kind, casts the captures back to
 * their real types and runs one body. Most bodies call a composable again with p1 as the composer,
 * which is how a restart scope such as ProfileHeader's replays a call. Others run a scroll step,
 * launch a progress coroutine, forward a future's completion or emit a box node. A capture placed
 * in the wrong slot fails its cast when invoke runs, not at construction.
 */
package app.ui.nav

import app.auth.AuthViewModel
import app.call.CallData
import app.callbacks.StateCallback
import app.chat.model.MessageItem
import app.chatlist.ChatListState
import app.media.MediaPickerState
import app.tasks.DownloadEvent
import app.ui.call.CallNavGraph
import app.ui.chatlist.ChatListScreen
import app.ui.chatroom.AdhocCallSignals
import app.ui.chatroom.ChatRoomScreen
import app.ui.composable.ComposableLambda
import app.ui.foundation.BoxPolicies
import app.ui.graphics.Icon
import app.ui.layout.Alignments
import app.ui.layout.Modifier2
import app.ui.layout.Modifiers
import app.ui.measure.LayoutObservers
import app.ui.media.MediaPickerScreen
import app.ui.node.NodeUpdaters
import app.ui.participants.ParticipantRow
import app.ui.progress.ProgressState
import app.ui.progress.ProgressUpdateTask
import app.ui.scroll.ScrollLogic
import app.ui.scroll.ScrollScopeHolder
import app.ui.shared.SecurityOptionButton
import app.ui.spacing.PaddingSpec
import app.ui.state.ComposeHelpers
import app.ui.state.ComposerSentinels
import app.ui.state.UiComposer
import app.ui.state.ValueHolder
import app.ui.widgets.MessageBubble
import app.ui.widgets.NavItemView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.signal.libsignal.internal.AsyncKt
import org.signal.libsignal.internal.CompletableFuture

// Shared two-argument lambda; [kind] selects which body runs.
class ComposeLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Fixes kind 6, the box-node body; the modifier is stored as first and the holder as target,
     * not in parameter order.
     */
    constructor(first: Modifier2, target: ValueHolder, second: ComposableLambda) : this(6, target, first, second)

    /**
     * Takes the kind last; target, first and second are stored in parameter order.
     */
    constructor(target: Any?, first: Any?, second: Any?, kind: Int) : this(kind, target, first, second)

    /**
     * The flags argument is not stored, so only kind chooses the body. ProfileHeader builds its
     * kind 0 restart lambda through this overload.
     */
    constructor(target: Any?, first: Any?, second: Any?, flags: Int, kind: Int) : this(kind, target, first, second)

    /**
     * Same shape as the overload above, but first and target are swapped and the third value must
     * be a Function, so a caller passing a lambda there resolves to this overload.
     */
    constructor(first: Any?, target: Any?, second: Function<*>, flags: Int, kind: Int) : this(kind, target, first, second)

    /**
     * Fixes kind 11, the chat room body, with the callback held in target.
     */
    constructor(first: AuthViewModel, second: AdhocCallSignals, target: Function0<Unit>, flags: Int) : this(11, target, first, second)

    /**
     * Fixes kind 10, the message bubble body; the message goes to target and the modifier to
     * first.
     */
    constructor(target: MessageItem, second: String, first: Modifier2, flags: Int) : this(10, target, first, second)

    /**
     * Every body except kind 3 returns Unit. Only kinds 3 and 6 read p2.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                (first as Modifier2)
                // Calls ProfileHeader again with p1 as the composer; target is the click handler
                // and second the optional content, matching the restart block that the header
                // installs.
                ProfileHeader(
                    onProfileClick = target as Function0<Unit>,
                    modifier = first,
                    content = second as Function2<UiComposer, Int, Any?>?,
                    composer = p1 as UiComposer,
                    changed = ComposeHelpers.changedFlags(1),
                )
                return Unit
            }
            1 -> {
                // Scrolls by the part of the delta not yet applied and adds what was consumed.
                (target as Ref.FloatRef)
                (first as ScrollLogic)
                (second as ScrollScopeHolder)
                (p1 as Float)
                // p1 is the total requested so far and target.element the total already consumed,
                // so only the remainder is requested. For example, an element of 10 and a p1 of 25
                // request 15, with the sign flipped if reverseIfNeeded reverses.
                val offset = first.toOffset(first.reverseIfNeeded(p1 - target.element))
                val scrollLogic = second.logic
                // Reversing again on the way out keeps the accumulator in the caller's direction.
                // If 12 of the 15 are consumed, element becomes 22 and the next call asks only for
                // what is still left.
                val consumed = first.reverseIfNeeded(first.toFloat(scrollLogic.performScroll(scrollLogic.scrollScope, offset, 1)))
                target.element += consumed
                return Unit
            }
            2 -> {
                SecurityOptionButton(
                    first as String,
                    target as Function0<Unit>,
                    second as ComposableLambda,
                    p1 as UiComposer,
                    ComposeHelpers.changedFlags(433),
                )
                return Unit
            }
            3 -> {
                // Forwards p1 as the value and p2 as the throwable of a completion, together with
                // the captured future and both functions. The call's own result is returned
                // instead of Unit.
                return AsyncKt.d(
                    target as CompletableFuture<*>,
                    first as Function1<*, *>,
                    second as Function1<*, *>,
                    p1,
                    p2 as Throwable?,
                )
            }
            4 -> {
                ParticipantRow(
                    first as Modifier2,
                    target as PaddingSpec,
                    second as ComposableLambda,
                    p1 as UiComposer,
                    ComposeHelpers.changedFlags(385),
                )
                return Unit
            }
            5 -> {
                ChatListScreen(
                    first as ChatListState,
                    target as Function0<Unit>,
                    second as Function1<Any?, Unit>,
                    p1 as UiComposer,
                    ComposeHelpers.changedFlags(49),
                )
                return Unit
            }
            6 -> {
                // Box node around the content, observed through a remembered layout callback.
                (first as Modifier2)
                (target as ValueHolder)
                (second as ComposableLambda)
                (p1 as UiComposer)
                val flags = p2 as Int
                // The body runs only when the composer requires it, judged from bit 0 of flags and
                // from whether the low two bits equal 2. Otherwise the whole group is skipped
                // below.
                if (p1.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    var rememberedListener = p1.rememberedValue()
                    // The sentinel means nothing was remembered yet, so the StateCallback bound to
                    // target is created once and reused on later recompositions.
                    if (rememberedListener === ComposerSentinels.empty) {
                        rememberedListener = StateCallback(target, 18)
                        p1.updateRememberedValue(rememberedListener)
                    }
                    val observed = LayoutObservers.observe(first, rememberedListener as Function1<Any?, Unit>)
                    val policy = BoxPolicies.boxPolicy(Alignments.topStart, true)
                    val keyHash = p1.compoundKeyHash.hashCode()
                    val localMap = p1.currentLocalMap()
                    val materialized = Modifiers.materialize(observed, p1)
                    val factory = NodeUpdaters.factory
                    // The node is created on first composition and reused afterwards. The setters
                    // below then update it in a fixed order, with the modifier applied last.
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(factory)
                    } else {
                        p1.useNode()
                    }
                    ComposeHelpers.setValue(NodeUpdaters.setMeasurePolicy, policy, p1)
                    ComposeHelpers.setValue(NodeUpdaters.setLocalMap, localMap, p1)
                    ComposeHelpers.setKeyHash(p1, keyHash, NodeUpdaters.setKeyHash)
                    ComposeHelpers.applyAction(p1, NodeUpdaters.finishSetup)
                    ComposeHelpers.setValue(NodeUpdaters.setModifier, materialized, p1)
                    // The content is emitted inside the box, and end(true) then closes the node.
                    second.invoke(p1, 0)
                    p1.end(true)
                } else {
                    p1.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                MediaPickerScreen(
                    first as MediaPickerState,
                    target as Function0<Unit>,
                    second as Function1<Any?, Unit>,
                    p1 as UiComposer,
                    ComposeHelpers.changedFlags(49),
                )
                return Unit
            }
            8 -> {
                CallNavGraph(
                    target as DownloadEvent,
                    first as CallData,
                    second as ComposableLambda,
                    p1 as UiComposer,
                    ComposeHelpers.changedFlags(385),
                )
                return Unit
            }
            9 -> {
                (target as CoroutineScope)
                (first as ProgressState)
                (second as DownloadEvent)
                (p1 as Float)
                // Starts the update on target and returns at once; invoke does not wait for the
                // coroutine.
                target.launch(block = ProgressUpdateTask(p1, first, second, null))
                return Unit
            }
            10 -> {
                MessageBubble(
                    target as MessageItem,
                    second as String,
                    first as Modifier2,
                    p1 as UiComposer,
                    ComposeHelpers.changedFlags(1),
                )
                return Unit
            }
            11 -> {
                ChatRoomScreen(
                    first as AuthViewModel,
                    second as AdhocCallSignals,
                    target as Function0<Unit>,
                    p1 as UiComposer,
                    ComposeHelpers.changedFlags(1),
                )
                return Unit
            }
            else -> {
                // Any kind not matched above builds a nav item from the icon, the label and the
                // second string.
                NavItemView(
                    target as Icon,
                    first as String,
                    second as String,
                    p1 as UiComposer,
                    ComposeHelpers.changedFlags(1),
                )
                return Unit
            }
        }
    }
}
