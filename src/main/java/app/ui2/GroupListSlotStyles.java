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
    // The slot is the composable lambda itself: Kotlin already made it a ComposableLambdaImpl (typed as a Function3).
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl ListItemSlotB = (androidx.compose.runtime.internal.ComposableLambdaImpl) (Object) ComposableSlotLambda.SECTION_CALLS;
    // The slot is the composable lambda itself: Kotlin already made it a ComposableLambdaImpl (typed as a Function3).
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl ListItemSlotC = (androidx.compose.runtime.internal.ComposableLambdaImpl) (Object) ComposableSlotLambda.SECTION_PRIVACY;
    // The slot is the composable lambda itself: Kotlin already made it a ComposableLambdaImpl (typed as a Function3).
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl ListItemSlotD = (androidx.compose.runtime.internal.ComposableLambdaImpl) (Object) ComposableSlotLambda.LEAVE_BUTTON;
    // The slot is the composable lambda itself: Kotlin already made it a ComposableLambdaImpl (typed as a Function3).
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl ListItemSlotE = (androidx.compose.runtime.internal.ComposableLambdaImpl) (Object) ComposableSlotLambda.CONFIRM_BUTTON;
    /**
     * Wraps the slot whose vector is built once and cached in em.i.l.
     */
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl RemoveCircleIcon = new androidx.compose.runtime.internal.ComposableLambdaImpl(898284815, false, IconAndLabelSlots.RemoveCircleIconSlot);
}
