/*
 * Renders one entry of a lazy chat list. invoke is called with each index, looks up that
 * ChatListItem, and draws one of four things: a date separator, a swipeable message row, a call
 * row, or a system notice label. Message rows sit in a material3 SwipeToDismissBox whose confirm
 * handler is remembered per item. Call rows read the shared call selection set and change it
 * through SelectCallAction and ToggleCallAction. A notice that points at a message gets a
 * remembered click action. Each branch has its own replace group, so when an item's type changes
 * the composer replaces that item's slots instead of reusing mismatched ones.
 */
package chat;

import android.content.Context;

/* Library code that R8 merged here, not built (the library's own copy runs):
import app.messaging.w1_2;
*/

import app.chat2.CallStatusSection;

import com.cyvofen.govchat.core.model.CallMessageData;
import com.cyvofen.govchat.core.model.ChatListItem;
import com.cyvofen.govchat.core.model.ChatUiState;

/* Library code that R8 merged here, not built (the library's own copy runs):
import i2.d6_2;
import i2.e1_2;
import i2.e6_2;
import i2.f6_2;
import i2.g5_2;
*/

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.CoroutineScope;

/* Library code that R8 merged here, not built (the library's own copy runs):
import m2.w2_2;
*/
import androidx.compose.runtime.MutableState;

import app.storage.ContentLambda;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.SwipeToDismissBoxDefaults;
import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.material3.SwipeToDismissBoxValue;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import kotlin.NoWhenBranchMatchedException;

/**
 * Renders a single chat list entry, choosing the composable by the item's type.
 */
public final class ChatListItemContent implements Function4 {
    public final Context $context;
    public final String $currentUserId;
    public final String $currentUserName;
    public final CoroutineScope $coroutineScope;
    public final boolean $isAdmin;
    public final List $items;
    /**
     * Called with a call's CallMessageData; the result is cast to Boolean and becomes the call
     * row's second argument.
     */
    public final Function1 $isCallSelected;
    public final boolean $selectionMode;
    public final MutableState $highlightedMessages$delegate;
    public final MutableState $messageSelection$delegate;
    public final Function1 $onItemTap;
    /**
     * Must hold a Set of Long call ids, because the call branch and both call actions cast its
     * value to Set and test it with a call's long id.
     */
    public final MutableState $callSelection$delegate;
    public final Function0 $onSystemNoticeTap;
    public final boolean $compactMode;
    /**
     * A LazyListState that is only passed on, unchanged, to message rows and to the notice click
     * action.
     */
    public final androidx.compose.foundation.lazy.LazyListState $navController;
    public final Function1 $onMessageSelected;
    public final Function1 $onMessageClick;
    public final List $participants;
    public final ChatUiState $uiState;

    /**
     * Only stores references, so later changes to the list or to the MutableState holders are seen
     * when invoke next reads them.
     */
    public ChatListItemContent(List items, Function1 onMessageClick, boolean selectionMode, Function1 isCallSelected, boolean compactMode, Function1 onMessageSelected, Function1 onItemTap, CoroutineScope coroutineScope, List participants, ChatUiState uiState, boolean isAdmin, Function0 onSystemNoticeTap, androidx.compose.foundation.lazy.LazyListState navController, String currentUserId, String currentUserName, Context context, MutableState messageSelection, MutableState highlightedMessages, MutableState callSelection) {
        this.$items = items;
        this.$onMessageClick = onMessageClick;
        this.$selectionMode = selectionMode;
        this.$isCallSelected = isCallSelected;
        this.$compactMode = compactMode;
        this.$onMessageSelected = onMessageSelected;
        this.$onItemTap = onItemTap;
        this.$coroutineScope = coroutineScope;
        this.$participants = participants;
        this.$uiState = uiState;
        this.$isAdmin = isAdmin;
        this.$onSystemNoticeTap = onSystemNoticeTap;
        this.$navController = navController;
        this.$currentUserId = currentUserId;
        this.$currentUserName = currentUserName;
        this.$context = context;
        this.$messageSelection$delegate = messageSelection;
        this.$highlightedMessages$delegate = highlightedMessages;
        this.$callSelection$delegate = callSelection;
    }

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        LazyItemScope lazyItemScope = (LazyItemScope) scopeArg;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        int dirty;
        // If the caller gave no change bits for the scope, the code asks the composer and sets 4
        // when the scope changed or 2 when it did not.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(lazyItemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // The index is handled the same way, using 32 for changed and 16 for unchanged. Example:
        // changed is 0, and both inputs are reported unchanged. Then dirty is 2 or 16, which is
        // 18.
        if ((changed & 48) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // The body is skipped only when dirty masked by 147 equals 146, so besides the two
        // unchanged bits the caller must also set 128. In the example, 18 & 147 is 18, which is
        // not 146, so the item still composes. dirty & 1 is passed as the force flag.
        if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            // The index comes from the lazy list. An index outside the captured list throws here.
            ChatListItem chatListItem = (ChatListItem) this.$items.get(index);
            // The whole type switch is wrapped in one replace group, which the final
            // endReplaceGroup closes.
            composer.startReplaceGroup(186814943);
            // A date header only needs its label, so it uses no remembered state.
            if (chatListItem instanceof ChatListItem.DateHeader) {
                composer.startReplaceGroup(186664902);
                ChatScreenKt.DateSeparator(((ChatListItem.DateHeader) chatListItem).getDateLabel(), composer, 0);
                composer.endReplaceGroup();
            } else {
                boolean isMessage = chatListItem instanceof ChatListItem.MessageItem;
                // This sentinel marks a slot with nothing remembered yet, such as on first
                // composition. Every remembered value below is compared with it.
                Object empty = Composer.Companion.getEmpty();
                if (isMessage) {
                    composer.startReplaceGroup(187007266);
                    composer.startReplaceGroup(-409607217);
                    Function1 onMessageClick = this.$onMessageClick;
                    // The confirm handler is rebuilt only when the click callback or the item
                    // itself changes. Otherwise the same instance is reused, which keeps the swipe
                    // state's inputs stable.
                    boolean handlerChanged = composer.changed(onMessageClick) | composer.changed(chatListItem);
                    Object rememberedHandler = composer.rememberedValue();
                    if (handlerChanged || rememberedHandler == empty) {
                        ChatListItem.MessageItem messageItem = (ChatListItem.MessageItem) chatListItem;
                        // This handler is given to the swipe state as confirmValueChange, so its
                        // result decides whether a proposed swipe target is accepted.
                        rememberedHandler = new StartSwipeHandler(onMessageClick, messageItem);
                        composer.updateRememberedValue(rememberedHandler);
                    }
                    Function1 confirmValueChange = (Function1) rememberedHandler;
                    composer.endReplaceGroup();
/* Library code inlined here (material3's SwipeToDismissBoxDefaults.positionalThreshold and rememberSwipeToDismissBoxState), not built (the library's own copy runs):
                    float defaultThreshold = d6_2.a;
                    composer.b0(-1853326336);
                    w2_2 localDensity = w1_2.h;
                    x4.c_2 density = (x4.c_2) composer.j(localDensity);
                    boolean densityChanged = composer.f(density);
                    Object rememberedThreshold = composer.P();
                    // The positional threshold depends only on density, so it is rebuilt only when
                    // density changes.
                    if (densityChanged || rememberedThreshold == empty) {
                        rememberedThreshold = new g5_2(density, 1);
                        composer.m0(rememberedThreshold);
                    }
                    Function1 positionalThreshold = (Function1) rememberedThreshold;
                    composer.p(false);
                    x4.c_2 stateDensity = (x4.c_2) composer.j(localDensity);
                    Object[] inputs = new Object[0];
                    e1_2 saveFunction = e1_2.c0;
                    // The saver pairs a save function with a restore that rebuilds the dismiss
                    // state from the current density, handler and threshold.
                    a1.i restoreFunction = new a1.i(stateDensity, confirmValueChange, positionalThreshold, 7);
                    w6.k saver = new w6.k(9, saveFunction, restoreFunction);
                    f6_2 settled = f6_2.Settled;
                    // The state initializer is rebuilt whenever its start value, density, handler
                    // or threshold changes.
                    boolean stateChanged = composer.f(settled) | composer.f(stateDensity) | composer.f(confirmValueChange) | composer.f(positionalThreshold);
                    Object rememberedInit = composer.P();
                    if (stateChanged || rememberedInit == empty) {
                        b5.b_2 stateInit = new b5.b_2(settled, stateDensity, confirmValueChange, positionalThreshold, 3);
                        composer.m0(stateInit);
                        rememberedInit = stateInit;
                    }
                    e6_2 dismissState = (e6_2) x2.k.e(inputs, saver, (Function0) rememberedInit, composer, 0, 4);
*/
                    // The library composes the default positional threshold (56 dp) and remembers the dismiss state
                    // with its saver, as the lines above did.
                    SwipeToDismissBoxState dismissState = SwipeToDismissBoxKt.rememberSwipeToDismissBoxState(SwipeToDismissBoxValue.Settled, confirmValueChange, SwipeToDismissBoxDefaults.INSTANCE.getPositionalThreshold(composer, 0), composer, 0, 0);
                    // This flag goes in as the start-to-end dismiss flag, and the end-to-start
                    // flag is fixed at false. So a message can be swiped in one direction only,
                    // and not at all while selection mode is on.
                    boolean swipeEnabled = !this.$selectionMode;
                    // The background lambda is built around dismissState and remembered under a
                    // fixed key, with only its captures refreshed on recomposition.
                    ComposableLambda backgroundContent = ComposableLambdaKt.rememberComposableLambda(1680644163, true, new ContentLambda(dismissState, 2), composer, 54);
                    // Fields are copied into locals so the content lambda captures the current
                    // values of this instance.
                    MutableState highlightedMessages = this.$highlightedMessages$delegate;
                    ChatListItem.MessageItem messageItem = (ChatListItem.MessageItem) chatListItem;
                    boolean compactMode = this.$compactMode;
                    boolean selectionMode = this.$selectionMode;
                    Function1 onMessageSelected = this.$onMessageSelected;
                    Function1 onItemTap = this.$onItemTap;
                    CoroutineScope coroutineScope = this.$coroutineScope;
                    List participants = this.$participants;
                    ChatUiState uiState = this.$uiState;
                    boolean isAdmin = this.$isAdmin;
                    Function0 onSystemNoticeTap = this.$onSystemNoticeTap;
                    androidx.compose.foundation.lazy.LazyListState navController = this.$navController;
                    String currentUserId = this.$currentUserId;
                    String currentUserName = this.$currentUserName;
                    Context context = this.$context;
                    MutableState messageSelection = this.$messageSelection$delegate;
                    // The library's visible SwipeToDismissBox takes onDismiss before content, so content's
                    // "static" bits move from shift 19 (1597488) to shift 22 (12607536). Default mask 100:
                    // the modifier, gesturesEnabled and onDismiss are the defaults (the null and false
                    // placeholders carry no "static" bits, unlike the literal false before them).
                    SwipeToDismissBoxKt.SwipeToDismissBox(dismissState, (kotlin.jvm.functions.Function3) backgroundContent, null, swipeEnabled, false, false,
                            null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(944856990, true,
                            new SwipeableMessageContent(messageItem, compactMode, selectionMode, onMessageSelected, onItemTap, coroutineScope, participants, uiState, isAdmin, onSystemNoticeTap, navController, currentUserId, currentUserName, context, messageSelection, highlightedMessages), composer, 54), composer,
                            12607536, 100);
                    composer.endReplaceGroup();
                } else if (chatListItem instanceof ChatListItem.CallItem) {
                    composer.startReplaceGroup(192380434);
                    ChatListItem.CallItem callItem = (ChatListItem.CallItem) chatListItem;
                    CallMessageData call = callItem.getCall();
                    boolean callFlag = (Boolean) this.$isCallSelected.invoke(callItem.getCall());
                    MutableState callSelection = this.$callSelection$delegate;
                    // The selection set holds boxed Long ids, so the long id is boxed before the
                    // lookup. A set with no entries gives false.
                    boolean contains = ((Set) callSelection.getValue()).contains(callItem.getCall().getId());
                    composer.startReplaceGroup(-409424397);
                    // Both call actions are rebuilt only when the item changes. They read
                    // callSelection when they are invoked, so updates to the set are seen without
                    // rebuilding them.
                    boolean selectChanged = composer.changed(chatListItem);
                    Object rememberedSelect = composer.rememberedValue();
                    if (selectChanged || rememberedSelect == empty) {
                        rememberedSelect = new SelectCallAction(callItem, callSelection);
                        composer.updateRememberedValue(rememberedSelect);
                    }
                    Function0 selectAction = (Function0) rememberedSelect;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-409418144);
                    boolean toggleChanged = composer.changed(chatListItem);
                    Object rememberedToggle = composer.rememberedValue();
                    if (toggleChanged || rememberedToggle == empty) {
                        rememberedToggle = new ToggleCallAction(callItem, callSelection);
                        composer.updateRememberedValue(rememberedToggle);
                    }
                    Function0 toggleAction = (Function0) rememberedToggle;
                    composer.endReplaceGroup();
                    // Passes the same selectionMode flag that disables swiping on message rows,
                    // along with the two remembered actions.
                    CallStatusSection.CallMessageItem(call, callFlag, Modifier.Companion, contains, this.$selectionMode, selectAction, toggleAction, composer, 0);
                    composer.endReplaceGroup();
                } else {
                    // Any item type other than the four handled here opens and closes an empty
                    // group, keeping groups balanced, and then throws.
                    if (!(chatListItem instanceof ChatListItem.SystemNotice)) {
                        composer.startReplaceGroup(-409615708);
                        composer.endReplaceGroup();
                        throw new NoWhenBranchMatchedException();
                    }
                    composer.startReplaceGroup(193508338);
                    ChatListItem.SystemNotice systemNotice = (ChatListItem.SystemNotice) chatListItem;
                    String text = systemNotice.getText();
                    String targetMessageId = systemNotice.getTargetMessageId();
                    composer.startReplaceGroup(-409393974);
                    Function0 onNoticeClick;
                    // A notice without a target message gets a null click handler, so nothing
                    // remembered is kept for it.
                    if (targetMessageId == null) {
                        onNoticeClick = null;
                    } else {
                        composer.startReplaceGroup(53450052);
                        // The click action is rebuilt when any captured input or the target id
                        // changes. changedInstance is used for object references and changed for
                        // values and callbacks.
                        boolean noticeChanged = composer.changedInstance(this.$coroutineScope) | composer.changedInstance(this.$participants) | composer.changed(this.$uiState) | composer.changed(this.$isAdmin) | composer.changed(this.$onSystemNoticeTap) | composer.changed(this.$navController) | composer.changed(this.$currentUserId)
                                | composer.changed(this.$currentUserName) | composer.changedInstance(this.$context) | composer.changed(targetMessageId);
                        Object rememberedClick = composer.rememberedValue();
                        if (noticeChanged || rememberedClick == empty) {
                            List participants = this.$participants;
                            MutableState messageSelection = this.$messageSelection$delegate;
                            CoroutineScope coroutineScope = this.$coroutineScope;
                            ChatUiState uiState = this.$uiState;
                            boolean isAdmin = this.$isAdmin;
                            Function0 onSystemNoticeTap = this.$onSystemNoticeTap;
                            androidx.compose.foundation.lazy.LazyListState navController = this.$navController;
                            String currentUserId = this.$currentUserId;
                            String currentUserName = this.$currentUserName;
                            Context context = this.$context;
                            LaunchAction launchAction = new LaunchAction(targetMessageId, coroutineScope, uiState, isAdmin, onSystemNoticeTap, navController, currentUserId, currentUserName, context, participants, messageSelection);
                            composer.updateRememberedValue(launchAction);
                            rememberedClick = launchAction;
                        }
                        onNoticeClick = (Function0) rememberedClick;
                        composer.endReplaceGroup();
                    }
                    composer.endReplaceGroup();
                    // The default mask 6 has bits 1 and 2 set, so the second and third arguments,
                    // the null and the 0L, fall back to ActionLabel's defaults.
                    ChatScreenKt.ActionLabel(text, null, 0L, onNoticeClick, composer, 0, 6);
                    composer.endReplaceGroup();
                }
            }
            composer.endReplaceGroup();
        } else {
            // When skipping, the composer keeps the item's previous output unchanged.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
