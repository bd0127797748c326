/*
 * One shared DismissAction instance, held in Instance; the class holds no state.
 */
package app.recipient;


public final class DismissAction extends RecipientAction {
    public static final DismissAction Instance = new DismissAction();
}
