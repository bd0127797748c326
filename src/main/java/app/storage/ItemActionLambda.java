package app.storage;

import app.storage2.StorageItem;

/**
 * Both classId values do the same thing: they pass the item's messageId to $onAction. The id only
 * tells the toggle instance (0) apart from the delete instance (1).
 */
public final class ItemActionLambda implements hk.a_2 {
    public final int classId;
    public final hk.c_2 $onAction;
    public final StorageItem $item;

    public ItemActionLambda(hk.c_2 oneArgFunction, StorageItem storageItem, int i) {
        this.classId = i;
        this.$onAction = oneArgFunction;
        this.$item = storageItem;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                {
                    String messageId = $item.messageId;
                    $onAction.invoke(messageId);
                    return sj.y_2.a;
                }
            default:
                {
                    String messageId = $item.messageId;
                    $onAction.invoke(messageId);
                    return sj.y_2.a;
                }
        }
    }
}
