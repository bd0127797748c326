/*
 * Builds an IndexBuilder of the keys of the sources collected from itemSource with the argument 4,
 * keeping only keys that pass the filter and keeping their collected order. collect runs twice:
 * once to size the builder and once to iterate.
 */
package app.messaging;

import java.util.Collection;
import java.util.List;

import indexing.Filter;
import indexing.IndexBuilder;
import items.ItemSource;
import items.SourceData;

public final class ItemFilter {
    public final IndexBuilder index;
    public final SourceData source;

    public ItemFilter(ItemSource itemSource, Filter filter) {
        this.source = itemSource.data;
        IndexBuilder indexBuilder = new IndexBuilder(ItemSource.collect(4, itemSource).size());
        this.index = indexBuilder;
        List<ItemSource> listCollect = ItemSource.collect(4, itemSource);
        int size = ((Collection) listCollect).size();
        for (int i = 0; i < size; i++) {
            ItemSource itemSource2 = listCollect.get(i);
            if (filter.test(itemSource2.key)) {
                indexBuilder.add(itemSource2.key);
            }
        }
    }
}
