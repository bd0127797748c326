package app.ui2;

/**
 * Each field wraps one shared IconAndLabelSlots instance with a fixed int key. No two keys are
 * equal.
 */
public abstract class ChatStyleSlots {
    public static final u2.e_2 ChatIconButton = new u2.e_2(false, -1524123034, IconAndLabelSlots.ChatIconSlot);
    public static final u2.e_2 ContactsSearchField = new u2.e_2(false, 759078926, IconAndLabelSlots.ContactsSearchFieldSlot);
    public static final u2.e_2 GroupNameField = new u2.e_2(false, -563680155, IconAndLabelSlots.GroupNameLabelSlot);
    public static final u2.e_2 ProfileIconButton = new u2.e_2(false, 1867070310, IconAndLabelSlots.ProfileIconSlot);
    public static final u2.e_2 SearchIconButton = new u2.e_2(false, 248066767, IconAndLabelSlots.SearchIconSlot);
}
