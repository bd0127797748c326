/*
 * Default and Alternate are two separate instances of the same recipient action type.
 */
package app.recipient;


public final class ArchiveAction extends RecipientAction {
    public static final ArchiveAction Default = new ArchiveAction();
    public static final ArchiveAction Alternate = new ArchiveAction();
}
