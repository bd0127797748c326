/*
 * Stores every argument of ChatScreenKt.ChatContent, including five changed ints and two further
 * flag ints, and on invoke re-issues that call with the Composer taken from arg1. Unlike a wrapper
 * that drops its changed argument, this one keeps these ints and feeds them back into the call.
 * Four of them go through updateChangedFlags first, and two are passed untouched. No field changes
 * after construction.
 */
package chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.cyvofen.govchat.core.model.ChatMessageUI;
import com.cyvofen.govchat.core.model.ChatUiState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Implements the raw Function2 interface, so invoke takes Objects and returns Unit.INSTANCE rather
 * than a typed result.
 */
public final class ChatScreenContent2 implements Function2 {
    public final ChatUiState uiState;
    public final String draft;
    public final boolean loading;
    public final boolean connected;
    /**
     * messages, participants, attachments, actions, menuItems and badges are raw Lists, so no
     * element type is checked here and each is passed along as received.
     */
    public final List messages;
    public final List participants;
    public final Function1 onMessageChange;
    public final boolean sendEnabled;
    public final boolean attachEnabled;
    public final String hint;
    public final long lastSeen;
    public final boolean typing;
    public final String error;
    public final Function0 onRetry;
    public final Function0 onDismissError;
    public final Function1 onSelect;
    public final Function0 onAttach;
    public final Function0 onCopy;
    public final Function0 onDelete;
    public final Function0 onForward;
    public final Function1 onReply;
    public final Function0 onReact;
    public final boolean selectionMode;
    public final Function1 onEdit;
    public final Function0 onPin;
    public final Function1 onMute;
    public final Function1 onBlock;
    public final List attachments;
    public final Function0 onScrollEnd;
    public final Function1 onLink;
    /**
     * selectedMessage and the String fields are passed through without null checks, so whatever
     * the constructor received reaches ChatContent.
     */
    public final ChatMessageUI selectedMessage;
    public final Function1 onSearch;
    public final Function0 onClose;
    public final String searchQuery;
    public final Function1 onVoice;
    public final Function1 onCamera;
    public final Function1 onFile;
    public final Function1 onLocation;
    public final Function1 onContact;
    public final Function1 onPoll;
    /**
     * toolbar is the only Function2 field, and it is forwarded as a value, never invoked here.
     */
    public final Function2 toolbar;
    public final List actions;
    public final List menuItems;
    public final boolean compact;
    public final Function0 onMenu;
    public final boolean darkTheme;
    public final Function0 onHelp;
    public final List badges;
    /**
     * changedA through changedE are held as given and transformed only at invoke time, so
     * construction does no flag work.
     */
    public final int changedA;
    public final int changedB;
    public final int changedC;
    public final int changedD;
    public final int changedE;
    /**
     * These two close the constructor's parameter list and become the last two arguments of the
     * call in invoke.
     */
    public final int defaultFlags;
    public final int extraFlags;

    /**
     * The parameter order matches the argument order in invoke, with the Composer inserted between
     * badges and the flag ints. Adding or moving a parameter means changing the constructor, the
     * field list and the call together. Otherwise values land in the wrong slot, with no compile
     * error wherever neighbouring types match.
     */
    public ChatScreenContent2(ChatUiState uiState, String draft, boolean loading, boolean connected, List messages, List participants, Function1 onMessageChange, boolean sendEnabled, boolean attachEnabled, String hint, long lastSeen, boolean typing, String error, Function0 onRetry, Function0 onDismissError, Function1 onSelect, Function0 onAttach, Function0 onCopy, Function0 onDelete, Function0 onForward, Function1 onReply, Function0 onReact, boolean selectionMode, Function1 onEdit, Function0 onPin, Function1 onMute, Function1 onBlock, List attachments, Function0 onScrollEnd, Function1 onLink, ChatMessageUI selectedMessage, Function1 onSearch, Function0 onClose, String searchQuery, Function1 onVoice, Function1 onCamera, Function1 onFile, Function1 onLocation, Function1 onContact, Function1 onPoll, Function2 toolbar, List actions, List menuItems, boolean compact, Function0 onMenu, boolean darkTheme, Function0 onHelp, List badges, int changedA, int changedB, int changedC, int changedD, int changedE, int defaultFlags, int extraFlags) {
        this.uiState = uiState;
        this.draft = draft;
        this.loading = loading;
        this.connected = connected;
        this.messages = messages;
        this.participants = participants;
        this.onMessageChange = onMessageChange;
        this.sendEnabled = sendEnabled;
        this.attachEnabled = attachEnabled;
        this.hint = hint;
        this.lastSeen = lastSeen;
        this.typing = typing;
        this.error = error;
        this.onRetry = onRetry;
        this.onDismissError = onDismissError;
        this.onSelect = onSelect;
        this.onAttach = onAttach;
        this.onCopy = onCopy;
        this.onDelete = onDelete;
        this.onForward = onForward;
        this.onReply = onReply;
        this.onReact = onReact;
        this.selectionMode = selectionMode;
        this.onEdit = onEdit;
        this.onPin = onPin;
        this.onMute = onMute;
        this.onBlock = onBlock;
        this.attachments = attachments;
        this.onScrollEnd = onScrollEnd;
        this.onLink = onLink;
        this.selectedMessage = selectedMessage;
        this.onSearch = onSearch;
        this.onClose = onClose;
        this.searchQuery = searchQuery;
        this.onVoice = onVoice;
        this.onCamera = onCamera;
        this.onFile = onFile;
        this.onLocation = onLocation;
        this.onContact = onContact;
        this.onPoll = onPoll;
        this.toolbar = toolbar;
        this.actions = actions;
        this.menuItems = menuItems;
        this.compact = compact;
        this.onMenu = onMenu;
        this.darkTheme = darkTheme;
        this.onHelp = onHelp;
        this.badges = badges;
        this.changedA = changedA;
        this.changedB = changedB;
        this.changedC = changedC;
        this.changedD = changedD;
        this.changedE = changedE;
        this.defaultFlags = defaultFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // arg2 is never read, and an arg1 that is not a Composer fails this cast with
        // ClassCastException. For changedA = 6, the value handed to updateChangedFlags is 6 | 1 =
        // 7, while changedA = 7 stays 7.
        Composer composer = (Composer) arg1;

        // Only changedA is ORed with 1 before going through updateChangedFlags. changedB through
        // changedE go through it unchanged.
        int updatedA = RecomposeScopeImplKt.updateChangedFlags(changedA | 1);
        // Each updated value is computed fresh on every invoke and never written back, so the
        // stored changedB through changedE stay as constructed.
        int updatedB = RecomposeScopeImplKt.updateChangedFlags(changedB);
        int updatedC = RecomposeScopeImplKt.updateChangedFlags(changedC);
        int updatedD = RecomposeScopeImplKt.updateChangedFlags(changedD);
        int updatedE = RecomposeScopeImplKt.updateChangedFlags(changedE);
        // defaultFlags and extraFlags are passed exactly as stored, without updateChangedFlags.
        ChatScreenKt.ChatContent(uiState, draft, loading, connected, messages, participants, onMessageChange, sendEnabled, attachEnabled, hint, lastSeen, typing, error, onRetry, onDismissError, onSelect, onAttach, onCopy, onDelete, onForward, onReply, onReact, selectionMode, onEdit, onPin, onMute, onBlock, attachments, onScrollEnd, onLink, selectedMessage, onSearch, onClose, searchQuery, onVoice, onCamera, onFile, onLocation, onContact, onPoll, toolbar, actions, menuItems, compact, onMenu, darkTheme, onHelp, badges, composer, updatedA, updatedB, updatedC, updatedD, updatedE, defaultFlags, extraFlags);
        // Unit.INSTANCE is returned on every completed call, and an exception thrown by
        // ChatContent propagates out instead.
        return Unit.INSTANCE;
    }
}
