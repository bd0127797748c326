package app.ui2;

/**
 * Wraps the default slot, which switching_field 10 reaches.
 */
public abstract class DefaultIconSlotStyle {
    public static final u2.e_2 DefaultIconSlot = new u2.e_2(false, 1308873970, IconAndLabelSlots.DefaultIconSlot);
}
