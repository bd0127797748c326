/*
 * Wraps fixed composable bodies, each a ChatDialogContent or DeleteDialogButton singleton, in
 * ComposableLambdaImpl instances built once in the static initializer. Callers read the public
 * static fields instead of creating lambdas, so every read returns the same object with the same
 * group key. Which body a field holds is set only in the initializer, and several field names
 * differ from the ChatDialogContent constant they wrap, so check the initializer before reusing
 * one.
 */
package chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Holds one static ComposableLambda per fixed body, so the same instance is returned on every read.
 */
public abstract class ChatLambdaCache {
    /**
     * Each field is final and assigned once in the static block, then shared by every composable
     * that reads it.
     */
    public static final ComposableLambda actionContent;
    public static final ComposableLambda badgeContent;
    public static final ComposableLambda blockedContactContent;
    public static final ComposableLambda cancelSelectionContent;
    public static final ComposableLambda cancelSelectionDescContent;
    public static final ComposableLambda deleteButtonContent;
    public static final ComposableLambda deleteSelectedContent;
    public static final ComposableLambda deleteSelectedDescContent;
    public static final ComposableLambda deleteTitleContent;
    public static final ComposableLambda emptyStateContent;
    public static final ComposableLambda leadingContent;
    public static final ComposableLambda navIconContent;
    public static final ComposableLambda notParticipantContent;
    public static final ComposableLambda replyContent;
    public static final ComposableLambda saveIconContent;
    public static final ComposableLambda scrollDownContent;
    public static final ComposableLambda subtitleContent;
    public static final ComposableLambda titleContent;
    public static final ComposableLambda trailingContent;

    static {
        DeleteDialogButton closeButton = DeleteDialogButton.closeButton;
        // Every entry passes its own integer key and false (not tracked). No two keys here
        // are equal, so keep new keys distinct.
        emptyStateContent = new ComposableLambdaImpl(-1807898348, false, closeButton);
        DeleteDialogButton closeOutlinedButton = DeleteDialogButton.closeOutlinedButton;
        titleContent = new ComposableLambdaImpl(1112873553, false, closeOutlinedButton);
        // Reading a ChatDialogContent constant here initializes that class first, so its twelve
        // singletons exist before any wrapper is made.
        ChatDialogContent ephemeralAudio = ChatDialogContent.ephemeralAudio;
        // deleteSelectedContent holds ChatDialogContent variant 7, the speaker icon followed by
        // the chat_audio_ephemeral text.
        deleteSelectedContent = new ComposableLambdaImpl(748694936, false, ephemeralAudio);
        ChatDialogContent dialogCancelButton = ChatDialogContent.cancelButton;
        // cancelSelectionContent holds variant 8, a Close icon described by btn_cancel, while
        // cancelSelectionDescContent below holds variant 2, the Close icon described by
        // chat_cd_cancel_selection.
        cancelSelectionContent = new ComposableLambdaImpl(542680368, false, dialogCancelButton);
        ChatDialogContent replyAction = ChatDialogContent.replyAction;
        // replyContent holds variant 9, a padded 20-unit Forward icon; navIconContent and
        // scrollDownContent hold variants 10 and 11, both KeyboardArrowDown icons, and only the
        // second has a content description.
        replyContent = new ComposableLambdaImpl(1589972415, false, replyAction);
        ChatDialogContent navIcon = ChatDialogContent.navIcon;
        navIconContent = new ComposableLambdaImpl(881762310, false, navIcon);
        ChatDialogContent scrollDown = ChatDialogContent.scrollDown;
        scrollDownContent = new ComposableLambdaImpl(-1255771948, false, scrollDown);
        DeleteDialogButton deleteButton = DeleteDialogButton.deleteButton;
        subtitleContent = new ComposableLambdaImpl(916693786, false, deleteButton);
        DeleteDialogButton cancelDefaultButton = DeleteDialogButton.cancelDefaultButton;
        trailingContent = new ComposableLambdaImpl(1405085528, false, cancelDefaultButton);
        ChatDialogContent deleteTitle = ChatDialogContent.deleteTitle;
        // deleteTitleContent holds variant 0, a row of a Delete icon and the bold
        // home_delete_title text.
        deleteTitleContent = new ComposableLambdaImpl(1703261555, false, deleteTitle);
        DeleteDialogButton deleteForAllButton = DeleteDialogButton.deleteForAllButton;
        leadingContent = new ComposableLambdaImpl(388707936, false, deleteForAllButton);
        DeleteDialogButton deleteForMeButton = DeleteDialogButton.deleteForMeButton;
        actionContent = new ComposableLambdaImpl(-1871653221, false, deleteForMeButton);
        DeleteDialogButton cancelButton = DeleteDialogButton.cancelButton;
        badgeContent = new ComposableLambdaImpl(-332400892, false, cancelButton);
        ChatDialogContent deleteSelectedDesc = ChatDialogContent.deleteSelectedDesc;
        // deleteSelectedDescContent holds variant 1, the chat_delete_selected_desc text in white
        // at 0.8 alpha.
        deleteSelectedDescContent = new ComposableLambdaImpl(1309326409, false, deleteSelectedDesc);
        ChatDialogContent cancelSelection = ChatDialogContent.cancelSelection;
        cancelSelectionDescContent = new ComposableLambdaImpl(1366174999, false, cancelSelection);
        ChatDialogContent saveIcon = ChatDialogContent.saveIcon;
        // saveIconContent, deleteButtonContent, notParticipantContent and blockedContactContent
        // hold variants 3 to 6 in that order.
        saveIconContent = new ComposableLambdaImpl(-2057228708, false, saveIcon);
        ChatDialogContent dialogDeleteButton = ChatDialogContent.deleteButton;
        deleteButtonContent = new ComposableLambdaImpl(-666340897, false, dialogDeleteButton);
        ChatDialogContent notParticipant = ChatDialogContent.notParticipant;
        notParticipantContent = new ComposableLambdaImpl(-1123415279, false, notParticipant);
        ChatDialogContent blockedContact = ChatDialogContent.blockedContact;
        blockedContactContent = new ComposableLambdaImpl(-554122079, false, blockedContact);
    }
}
