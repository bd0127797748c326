package app.recipient;

/** Common type of the fixed actions of this package: ArchiveAction, DismissAction, ReturnAction. */
public abstract class RecipientAction {
}
