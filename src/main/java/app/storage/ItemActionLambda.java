/*
 * Wraps a one-argument callback and a storage item as a no-argument function. Invoking it reads
 * the item's message id at call time, passes that id to the callback, and returns Unit.
 */
package app.storage;

import app.storage2.StorageItem;

public final class ItemActionLambda implements kotlin.jvm.functions.Function0 {
    public final int classId;
    public final kotlin.jvm.functions.Function1 $onAction;
    public final StorageItem $item;

    public ItemActionLambda(kotlin.jvm.functions.Function1 oneArgFunction, StorageItem storageItem, int i) {
        this.classId = i;
        this.$onAction = oneArgFunction;
        this.$item = storageItem;
    }

    @Override
    public final Object invoke() {
        // Both branches run the same body, so the id only tells instances apart and never changes
        // behaviour.
        switch (this.classId) {
            case 0:
                {
                    String messageId = $item.getMessageId();
                    $onAction.invoke(messageId);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    String messageId = $item.getMessageId();
                    $onAction.invoke(messageId);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
