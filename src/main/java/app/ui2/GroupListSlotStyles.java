package app.ui2;

/**
 * Wrappers used on group screens. Content comes from both IconAndLabelSlots and
 * ComposableSlotLambda, and each int key here is distinct.
 */
public abstract class GroupListSlotStyles {
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl GroupIcon = new androidx.compose.runtime.internal.ComposableLambdaImpl(256497635, false, IconAndLabelSlots.GroupIconSlot);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl GroupSearchField = new androidx.compose.runtime.internal.ComposableLambdaImpl(364295337, false, IconAndLabelSlots.GroupSearchFieldSlot);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl GroupSearchIcon = new androidx.compose.runtime.internal.ComposableLambdaImpl(-202616696, false, IconAndLabelSlots.GroupSearchIconSlot);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl GroupInfoLabel = new androidx.compose.runtime.internal.ComposableLambdaImpl(23344324, false, IconAndLabelSlots.GroupInfoLabelSlot);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl ListItemSlotB = new androidx.compose.runtime.internal.ComposableLambdaImpl(-928135064, false, ComposableSlotLambda.SECTION_CALLS);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl ListItemSlotC = new androidx.compose.runtime.internal.ComposableLambdaImpl(-209306390, false, ComposableSlotLambda.SECTION_PRIVACY);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl ListItemSlotD = new androidx.compose.runtime.internal.ComposableLambdaImpl(178325405, false, ComposableSlotLambda.LEAVE_BUTTON);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl ListItemSlotE = new androidx.compose.runtime.internal.ComposableLambdaImpl(-569432240, false, ComposableSlotLambda.CONFIRM_BUTTON);
    /**
     * Wraps the slot whose vector is built once and cached in em.i.l.
     */
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl RemoveCircleIcon = new androidx.compose.runtime.internal.ComposableLambdaImpl(898284815, false, IconAndLabelSlots.RemoveCircleIconSlot);
}
