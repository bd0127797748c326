package chat;

import android.content.Context;

import com.cyvofen.govchat.core.model.ChatMessageUI;
import com.cyvofen.govchat.core.model.ChatUiState;

import composition.ComposableLambda;
import composition.ComposableLambdas;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import graphics.ColorValues;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import layout.BaseModifiers;
import layout.PaddingModifiers;

import material.ScaffoldLayout;

import runtime.Composer;
import runtime.ComposerHolder;
import runtime.MutableState;
import runtime.State;

import session.LazyListState;

import ui.Modifier2;

/**
 * Body of the chat screen. It stores every value the top bar, bottom bar and content need, and
 * passes each its subset when invoked.
 */
public final class ChatScreen implements Function2 {
    public final ChatUiState uiState;
    public final boolean isOnline;
    public final List messages;
    public final int unreadCount;
    public final Function1 onSendClick;
    public final Function1 onTextChange;
    public final String inputText;
    public final boolean isComposing;
    public final List suggestions;
    public final Function0 onRetry;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final Function0 onClear;
    public final Function0 onRefresh;
    public final boolean isSending;
    public final boolean isEnabled;
    public final String draftId;
    public final long timestamp;
    public final boolean showDialog;
    public final Function0 onCancel;
    public final boolean isExpanded;
    public final Function0 onExpand;
    public final boolean isMuted;
    public final Function0 onMute;
    public final MutableState listState;
    public final MutableState scrollState;
    public final MutableState errorState;
    public final MutableState loadingState;
    public final MutableState attachmentState;
    public final ChatMessageUI selectedMessage;
    public final Function1 onMessageLongPress;
    public final Function0 onMessageClick;
    public final boolean isReplying;
    public final Function1 onReply;
    public final Function0 onForward;
    public final Function1 onDelete;
    public final String title;
    public final Function1 onMessageAction;
    public final List items;
    public final String hint;
    public final Function0 onNavigate;
    public final Function0 onBack;
    public final CoroutineScope scope;
    public final LazyListState lazyListState;
    public final List actions;
    public final Function1 onItemClick;
    public final Function1 onItemLongClick;
    public final Function1 onItemSwipe;
    public final boolean isTablet;
    public final String subtitle;
    public final String placeholder;
    public final Context context;
    public final Function1 onAttach;
    public final MutableState focusState;
    public final ComposerHolder composerHolder;
    public final State resolver;

    /**
     * Arguments are stored as given. uiState, isComposing, isOnline, suggestions, listState and
     * scrollState are each handed to more than one child, so a change to one of them reaches all
     * the children that receive it.
     */
    public ChatScreen(ChatUiState uiState, boolean isOnline, List messages, int unreadCount, Function1 onSendClick,
            Function1 onTextChange, String inputText, boolean isComposing, List suggestions, Function0 onRetry,
            Function1 onSelect, Function0 onDismiss, Function0 onClear, Function0 onRefresh, boolean isSending,
            boolean isEnabled, String draftId, long timestamp, boolean showDialog, Function0 onCancel,
            boolean isExpanded, Function0 onExpand, boolean isMuted, Function0 onMute, MutableState listState,
            MutableState scrollState, MutableState errorState, MutableState loadingState,
            MutableState attachmentState, ChatMessageUI selectedMessage, Function1 onMessageLongPress,
            Function0 onMessageClick, boolean isReplying, Function1 onReply, Function0 onForward,
            Function1 onDelete, String title, Function1 onMessageAction, List items, String hint,
            Function0 onNavigate, Function0 onBack, CoroutineScope scope, LazyListState lazyListState, List actions,
            Function1 onItemClick, Function1 onItemLongClick, Function1 onItemSwipe, boolean isTablet,
            String subtitle, String placeholder, Context context, Function1 onAttach, MutableState focusState,
            ComposerHolder composerHolder, State resolver) {
        this.uiState = uiState;
        this.isOnline = isOnline;
        this.messages = messages;
        this.unreadCount = unreadCount;
        this.onSendClick = onSendClick;
        this.onTextChange = onTextChange;
        this.inputText = inputText;
        this.isComposing = isComposing;
        this.suggestions = suggestions;
        this.onRetry = onRetry;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onClear = onClear;
        this.onRefresh = onRefresh;
        this.isSending = isSending;
        this.isEnabled = isEnabled;
        this.draftId = draftId;
        this.timestamp = timestamp;
        this.showDialog = showDialog;
        this.onCancel = onCancel;
        this.isExpanded = isExpanded;
        this.onExpand = onExpand;
        this.isMuted = isMuted;
        this.onMute = onMute;
        this.listState = listState;
        this.scrollState = scrollState;
        this.errorState = errorState;
        this.loadingState = loadingState;
        this.attachmentState = attachmentState;
        this.selectedMessage = selectedMessage;
        this.onMessageLongPress = onMessageLongPress;
        this.onMessageClick = onMessageClick;
        this.isReplying = isReplying;
        this.onReply = onReply;
        this.onForward = onForward;
        this.onDelete = onDelete;
        this.title = title;
        this.onMessageAction = onMessageAction;
        this.items = items;
        this.hint = hint;
        this.onNavigate = onNavigate;
        this.onBack = onBack;
        this.scope = scope;
        this.lazyListState = lazyListState;
        this.actions = actions;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.onItemSwipe = onItemSwipe;
        this.isTablet = isTablet;
        this.subtitle = subtitle;
        this.placeholder = placeholder;
        this.context = context;
        this.onAttach = onAttach;
        this.focusState = focusState;
        this.composerHolder = composerHolder;
        this.resolver = resolver;
    }

    @Override // functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // When the low two bits of the changed flags equal 2 and the composer is skipping, the
        // whole group is skipped and no child lambdas are built. For example, 6 & 3 = 2 qualifies,
        // while 7 & 3 = 3 does not.
        if ((((Number) o1).intValue() & 3) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            long containerColor = ColorValues.baseColor;
            // Modifiers apply innermost first: fillMaxSize, then systemBarsPadding, then
            // imePadding.
            Modifier2 modifier = PaddingModifiers.imePadding(
                    PaddingModifiers.systemBarsPadding(PaddingModifiers.fillMaxSize(BaseModifiers.root)));
            // The integer passed to each ComposableLambdas.create call is a fixed key. Keep each
            // one unchanged and distinct from the other two.
            ComposableLambda topBar = ComposableLambdas.create(-436857285,
                    new ChatTopBar(uiState, isOnline, messages, unreadCount, onSendClick, onTextChange, inputText,
                    isComposing, suggestions, onRetry, onSelect, onDismiss, onClear, onRefresh, isSending, isEnabled,
                    draftId, timestamp, showDialog, onCancel, isExpanded, onExpand, isMuted, onMute, listState,
                    scrollState, errorState, loadingState, attachmentState), composer);
            ComposableLambda bottomBar = ComposableLambdas.create(1351214042,
                    new ChatBottomBar(uiState, suggestions, isComposing, selectedMessage, onMessageLongPress,
                    onMessageClick, isReplying, onReply, onForward, onDelete, title, onMessageAction, items, hint,
                    onNavigate), composer);
            // Arguments are positional: modifier, top bar, bottom bar, two null slots, 0,
            // containerColor, 0L, null, the content lambda, then the composer with two trailing
            // integers. Inserting or reordering an argument shifts every slot after it.
            ScaffoldLayout.compose(modifier, topBar, bottomBar, null, null, 0, containerColor, 0L, null,
                    ComposableLambdas.create(-1934024880,
                    new ChatContent(uiState, onBack, scope, lazyListState, actions, onItemClick, isOnline,
                    isComposing, onItemLongClick, onItemSwipe, isTablet, subtitle, placeholder, context, onAttach,
                    focusState, listState, scrollState, composerHolder, resolver), composer),
                    composer, 806879664, 440);
        }
        // Returns Unit whether or not the group was skipped.
        return Unit.INSTANCE;
    }
}
