/*
 * Holds five shared composable slots, each wrapping one IconAndLabelSlots case under its own fixed
 * key with tracking off, so screens can pass ready-built icons, labels and placeholders as slot
 * content.
 */
package app.ui2;

public abstract class ChatStyleSlots {
    /**
     * ComposableSlotRenderer case 0 passes this as the content of its IconButton; it draws the
     * back-arrow icon.
     */
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl ChatIconButton = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1524123034, false, IconAndLabelSlots.ChatIconSlot);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl ContactsSearchField = new androidx.compose.runtime.internal.ComposableLambdaImpl(759078926, false, IconAndLabelSlots.ContactsSearchFieldSlot);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl GroupNameField = new androidx.compose.runtime.internal.ComposableLambdaImpl(-563680155, false, IconAndLabelSlots.GroupNameLabelSlot);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl ProfileIconButton = new androidx.compose.runtime.internal.ComposableLambdaImpl(1867070310, false, IconAndLabelSlots.ProfileIconSlot);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl SearchIconButton = new androidx.compose.runtime.internal.ComposableLambdaImpl(248066767, false, IconAndLabelSlots.SearchIconSlot);
}
