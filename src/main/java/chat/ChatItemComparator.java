package chat;

import java.util.Comparator;

import app.chat2.ComposeUiHelpers;

public final class ChatItemComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Orders items by timestamp through compareNullable. Any element that is not a TimedItem
        // fails the cast.
        return ComposeUiHelpers.compareNullable(((TimedItem) first).timestamp, ((TimedItem) second).timestamp);
    }
}
