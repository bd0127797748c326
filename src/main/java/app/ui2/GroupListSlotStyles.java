package app.ui2;

/**
 * Wrappers used on group screens. Content comes from both IconAndLabelSlots and
 * ComposableSlotLambda, and each int key here is distinct.
 */
public abstract class GroupListSlotStyles {
    public static final u2.e_2 GroupIcon = new u2.e_2(false, 256497635, IconAndLabelSlots.GroupIconSlot);
    public static final u2.e_2 GroupSearchField = new u2.e_2(false, 364295337, IconAndLabelSlots.GroupSearchFieldSlot);
    public static final u2.e_2 GroupSearchIcon = new u2.e_2(false, -202616696, IconAndLabelSlots.GroupSearchIconSlot);
    public static final u2.e_2 GroupInfoLabel = new u2.e_2(false, 23344324, IconAndLabelSlots.GroupInfoLabelSlot);
    public static final u2.e_2 ListItemSlotB = new u2.e_2(false, -928135064, ComposableSlotLambda.SECTION_CALLS);
    public static final u2.e_2 ListItemSlotC = new u2.e_2(false, -209306390, ComposableSlotLambda.SECTION_PRIVACY);
    public static final u2.e_2 ListItemSlotD = new u2.e_2(false, 178325405, ComposableSlotLambda.LEAVE_BUTTON);
    public static final u2.e_2 ListItemSlotE = new u2.e_2(false, -569432240, ComposableSlotLambda.CONFIRM_BUTTON);
    /**
     * Wraps the slot whose vector is built once and cached in em.i.l.
     */
    public static final u2.e_2 RemoveCircleIcon = new u2.e_2(false, 898284815, IconAndLabelSlots.RemoveCircleIconSlot);
}
