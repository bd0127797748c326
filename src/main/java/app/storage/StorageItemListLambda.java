/*
 * Draws one row of a lazy storage list. It looks up the item at the given index, checks whether
 * its message id is in the selected set, and hands the item, the multi-select flag, the selection
 * state and two callbacks to storageBar. The toggle and delete callbacks are ItemActionLambdas
 * remembered per row, rebuilt only when their callback or the item changes.
 */
package app.storage;

import java.util.List;
import java.util.Set;

import app.storage2.StorageItem;

public final class StorageItemListLambda implements kotlin.jvm.functions.Function4 {
    public final List $items;
    public final boolean $isMultiSelect;
    public final Set $selectedIds;
    public final kotlin.jvm.functions.Function1 $onToggle;
    public final kotlin.jvm.functions.Function1 $onDelete;

    public StorageItemListLambda(List list, boolean z, Set set, kotlin.jvm.functions.Function1 oneArgFunction, kotlin.jvm.functions.Function1 oneArgFunction2) {
        this.$items = list;
        this.$isMultiSelect = z;
        this.$selectedIds = set;
        this.$onToggle = oneArgFunction;
        this.$onDelete = oneArgFunction2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        androidx.compose.foundation.lazy.LazyItemScope lazyItemScope = (androidx.compose.foundation.lazy.LazyItemScope) obj;
        int index = ((Number) obj2).intValue();
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj3;
        int changedFlags = ((Number) obj4).intValue();
        int flags;
        // When the scope's change state is unknown (bits 0–2 clear), it is checked now: 4 means
        // changed and 2 means unchanged.
        if ((changedFlags & 6) == 0) {
            flags = (composer.changed(lazyItemScope) ? 4 : 2) | changedFlags;
        } else {
            flags = changedFlags;
        }
        // Does the same for the index in bits 0x30: 32 means changed and 16 means unchanged.
        if ((changedFlags & 0x30) == 0) {
            flags |= composer.changed(index) ? 32 : 16;
        }
        // The row may be skipped only when the masked flags equal 146 (0x92). A changed index sets
        // 32 instead of 16, which drops 16 from the masked value, so the row runs.
        if (composer.shouldExecute((flags & 0x93) != 146, flags & 1)) {
            // List.get throws for an index outside items.
            StorageItem storageItem = (StorageItem) this.$items.get(index);
            composer.startReplaceGroup(-51497481);
            boolean contains = $selectedIds.contains(storageItem.getMessageId());
            composer.startReplaceGroup(1245271182);
            kotlin.jvm.functions.Function1 onToggle = this.$onToggle;
            // Uses | rather than ||, so both changed calls always run and both values are
            // recorded.
            boolean changed = composer.changed(onToggle) | composer.changed(storageItem);
            Object rememberedValue = composer.rememberedValue();
            Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // On first composition rememberedValue returns the Empty marker, which forces the
            // lambda to be built.
            if (changed || rememberedValue == composerEmpty) {
                rememberedValue = new ItemActionLambda(onToggle, storageItem, 0);
                composer.updateRememberedValue(rememberedValue);
            }
            kotlin.jvm.functions.Function0 toggleCallback = (kotlin.jvm.functions.Function0) rememberedValue;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1245273194);
            kotlin.jvm.functions.Function1 onDelete = this.$onDelete;
            boolean changed2 = composer.changed(onDelete) | composer.changed(storageItem);
            Object rememberedValue2 = composer.rememberedValue();
            if (changed2 || rememberedValue2 == composerEmpty) {
                // Kept in its own replace group, so it is cached independently of the toggle
                // lambda.
                rememberedValue2 = new ItemActionLambda(onDelete, storageItem, 1);
                composer.updateRememberedValue(rememberedValue2);
            }
            kotlin.jvm.functions.Function0 deleteCallback = (kotlin.jvm.functions.Function0) rememberedValue2;
            composer.endReplaceGroup();
            StorageComposables.storageBar(storageItem, $isMultiSelect, contains, toggleCallback, deleteCallback, composer, 0);
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
