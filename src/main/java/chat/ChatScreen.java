/*
 * Composable body of a chat screen, written as a Compose Function2 that takes the Composer and an
 * int of change flags. The constructor stores every state holder and callback it is given. invoke
 * then builds a full-size Modifier padded for the system bars and the keyboard, and hands three
 * remembered composable lambdas to a Scaffold: a top bar, a bottom bar and the main content. Each
 * lambda gets its own subset of the fields. uiState and isComposing reach all three lambdas, and
 * listState and scrollState are shared by the top bar and the main content.
 */
package chat;

import android.content.Context;

import com.cyvofen.govchat.core.model.ChatMessageUI;
import com.cyvofen.govchat.core.model.ChatUiState;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import androidx.compose.ui.graphics.ColorKt;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;

import app.chat2.JavaCompose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import androidx.compose.foundation.lazy.LazyListState;

import androidx.compose.ui.Modifier;

/**
 * Each field is assigned once in the constructor and read only in invoke, where it is routed into
 * one or more of the three content lambdas; this class does no other work with them.
 */
public final class ChatScreen implements Function2 {
    public final ChatUiState uiState;
    public final boolean isOnline;
    public final List messages;
    public final int unreadCount;
    /**
     * The callbacks from here through scrollState feed the top bar; isOnline, listState and
     * scrollState also reach the main content.
     */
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
    /**
     * listState and scrollState are the same objects in the top bar and the main content, so a
     * value set through one is read by the other.
     */
    public final MutableState listState;
    public final MutableState scrollState;
    public final MutableState errorState;
    public final MutableState loadingState;
    public final MutableState attachmentState;
    /**
     * selectedMessage and the message callbacks after it, through onNavigate, go only to the
     * bottom bar.
     */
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
    /**
     * onBack through resolver go to the main content, together with isOnline, isComposing,
     * listState and scrollState.
     */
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
    /**
     * composerHolder and resolver reach only the main content lambda.
     */
    public final MutableIntState composerHolder;
    public final State resolver;

    /**
     * The constructor performs no checks, so null lists or callbacks are stored as given and reach
     * the content lambdas unchanged. Callers must pass arguments in exactly this order, because
     * many neighbouring parameters share a type and a swap would still compile.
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
            MutableIntState composerHolder, State resolver) {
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

    /**
     * Compose calls this with the current Composer and a changed-flags int; every path returns
     * Unit.
     */
    @Override // functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The low two bits equal to 2 mean no input changed, so when the Composer may also skip,
        // the whole group is skipped and nothing below is rebuilt. For example, flags 6 (binary
        // 110) have low bits 10 and may skip, while flags 7 have low bits 11 and always recompose.
        if ((((Number) o1).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // This value becomes the Scaffold's container color, passed separately from the
            // Modifier.
            long containerColor = ColorKt.Color(0); // Color.Transparent
            // The chain applies full size first, then the system-bar insets, then the keyboard
            // insets, so the Scaffold's area clears the bars and shrinks when the keyboard opens.
            Modifier modifier = WindowInsetsPadding_androidKt.imePadding(
                    WindowInsetsPadding_androidKt.systemBarsPadding(SizeKt.fillMaxSize(Modifier.Companion, 1.0f)));
            // The integer passed to each rememberComposableLambda call is a fixed key. Keep each
            // one unchanged and distinct from the other two.
            ChatScreenContent3 topBarContent =
                    new ChatScreenContent3(uiState, isOnline, messages, unreadCount, onSendClick, onTextChange, inputText,
                    isComposing, suggestions, onRetry, onSelect, onDismiss, onClear, onRefresh, isSending, isEnabled,
                    draftId, timestamp, showDialog, onCancel, isExpanded, onExpand, isMuted, onMute, listState,
                    scrollState, errorState, loadingState, attachmentState);
            // ChatScreenContent3's invoke is a Kotlin composable, not a Function2: the lambda calls it.
            ComposableLambda topBar = ComposableLambdaKt.rememberComposableLambda(-436857285, true,
                    (Function2<Composer, Integer, Unit>) (c, changed) -> { topBarContent.invoke(c, changed); return Unit.INSTANCE; }, composer, 54);
            // The bottom bar is built from selection and reply state (selectedMessage, isReplying
            // and the message callbacks) plus uiState, suggestions, isComposing, title, items and
            // hint.
            ComposableLambda bottomBar = ComposableLambdaKt.rememberComposableLambda(1351214042, true,
                    new ChatScreenContent4(uiState, suggestions, isComposing, selectedMessage, onMessageLongPress,
                    onMessageClick, isReplying, onReply, onForward, onDelete, title, onMessageAction, items, hint,
                    onNavigate), composer, 54);
            // Scaffold (through JavaCompose: Java cannot name its mangled JVM name) with the default
            // snackbar host, floating button, content color and insets.
            JavaCompose.scaffold(modifier, (Function2) topBar, (Function2) bottomBar, containerColor,
                    (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-1934024880, true,
                    new ChatScreenContent(uiState, onBack, scope, lazyListState, actions, onItemClick, isOnline,
                    isComposing, onItemLongClick, onItemSwipe, isTablet, subtitle, placeholder, context, onAttach,
                    focusState, listState, scrollState, composerHolder, resolver), composer, 54),
                    composer, 0);
        }
        // Unit is returned whether the group was skipped or built.
        return Unit.INSTANCE;
    }
}
