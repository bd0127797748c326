package app.recipient;

import documents.DocumentIconsKt;

/**
 * Single shared instance. Use Instance rather than constructing new ones.
 */
public final class DismissAction extends DocumentIconsKt {
    public static final DismissAction Instance = new DismissAction();
}
