package chat;

/**
 * Holds one static u2.e_2 per fixed body, so the same instance is returned on every read.
 */
public abstract class ChatLambdaCache {
    public static final u2.e_2 actionContent;
    public static final u2.e_2 badgeContent;
    public static final u2.e_2 blockedContactContent;
    public static final u2.e_2 cancelSelectionContent;
    public static final u2.e_2 cancelSelectionDescContent;
    public static final u2.e_2 deleteButtonContent;
    public static final u2.e_2 deleteSelectedContent;
    public static final u2.e_2 deleteSelectedDescContent;
    public static final u2.e_2 deleteTitleContent;
    public static final u2.e_2 emptyStateContent;
    public static final u2.e_2 leadingContent;
    public static final u2.e_2 navIconContent;
    public static final u2.e_2 notParticipantContent;
    public static final u2.e_2 replyContent;
    public static final u2.e_2 saveIconContent;
    public static final u2.e_2 scrollDownContent;
    public static final u2.e_2 subtitleContent;
    public static final u2.e_2 titleContent;
    public static final u2.e_2 trailingContent;

    static {
        DeleteDialogButton closeButton = DeleteDialogButton.closeButton;
        // Every entry passes false as its first argument and its own integer key. No two keys here
        // are equal, so keep new keys distinct.
        emptyStateContent = new u2.e_2(false, -1807898348, closeButton);
        DeleteDialogButton closeOutlinedButton = DeleteDialogButton.closeOutlinedButton;
        titleContent = new u2.e_2(false, 1112873553, closeOutlinedButton);
        // Reading these statics triggers class initialization of ChatDialogContent and
        // DeleteDialogButton first, so their instances exist before they are wrapped.
        ChatDialogContent ephemeralAudio = ChatDialogContent.ephemeralAudio;
        deleteSelectedContent = new u2.e_2(false, 748694936, ephemeralAudio);
        ChatDialogContent dialogCancelButton = ChatDialogContent.cancelButton;
        cancelSelectionContent = new u2.e_2(false, 542680368, dialogCancelButton);
        ChatDialogContent replyAction = ChatDialogContent.replyAction;
        replyContent = new u2.e_2(false, 1589972415, replyAction);
        ChatDialogContent navIcon = ChatDialogContent.navIcon;
        navIconContent = new u2.e_2(false, 881762310, navIcon);
        ChatDialogContent scrollDown = ChatDialogContent.scrollDown;
        scrollDownContent = new u2.e_2(false, -1255771948, scrollDown);
        DeleteDialogButton deleteButton = DeleteDialogButton.deleteButton;
        subtitleContent = new u2.e_2(false, 916693786, deleteButton);
        DeleteDialogButton cancelDefaultButton = DeleteDialogButton.cancelDefaultButton;
        trailingContent = new u2.e_2(false, 1405085528, cancelDefaultButton);
        ChatDialogContent deleteTitle = ChatDialogContent.deleteTitle;
        deleteTitleContent = new u2.e_2(false, 1703261555, deleteTitle);
        DeleteDialogButton deleteForAllButton = DeleteDialogButton.deleteForAllButton;
        leadingContent = new u2.e_2(false, 388707936, deleteForAllButton);
        DeleteDialogButton deleteForMeButton = DeleteDialogButton.deleteForMeButton;
        actionContent = new u2.e_2(false, -1871653221, deleteForMeButton);
        DeleteDialogButton cancelButton = DeleteDialogButton.cancelButton;
        badgeContent = new u2.e_2(false, -332400892, cancelButton);
        ChatDialogContent deleteSelectedDesc = ChatDialogContent.deleteSelectedDesc;
        deleteSelectedDescContent = new u2.e_2(false, 1309326409, deleteSelectedDesc);
        ChatDialogContent cancelSelection = ChatDialogContent.cancelSelection;
        cancelSelectionDescContent = new u2.e_2(false, 1366174999, cancelSelection);
        ChatDialogContent saveIcon = ChatDialogContent.saveIcon;
        saveIconContent = new u2.e_2(false, -2057228708, saveIcon);
        ChatDialogContent dialogDeleteButton = ChatDialogContent.deleteButton;
        deleteButtonContent = new u2.e_2(false, -666340897, dialogDeleteButton);
        ChatDialogContent notParticipant = ChatDialogContent.notParticipant;
        notParticipantContent = new u2.e_2(false, -1123415279, notParticipant);
        ChatDialogContent blockedContact = ChatDialogContent.blockedContact;
        blockedContactContent = new u2.e_2(false, -554122079, blockedContact);
    }
}
