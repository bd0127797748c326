/*
 * Orders TimedItem values by getTimestamp() through Kotlin's compareValues, which sorts a null
 * timestamp before any non-null one.
 */
package chat;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ChatItemComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((TimedItem) first).getTimestamp(), ((TimedItem) second).getTimestamp());
    }
}
