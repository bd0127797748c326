/*
 * Comparator for TrackEntry objects that ranks their items by LocalParticipant.sortKey under an
 * index fixed at construction.
 */
package app.call.flow;

import java.util.Comparator;

import app.chat2.ComposeUiHelpers;
import track.ChatMessageComposablesAlt;
import track.TrackEntry;

public final class IndexComparator implements Comparator {
    public final int index;

    public IndexComparator(int i) {
        this.index = i;
    }

    // Orders entries by descending sort key.
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Passing the second entry's key first reverses compareNullable, giving the descending
        // order; arguments that aren't TrackEntry throw ClassCastException.
        ChatMessageComposablesAlt item = ((TrackEntry) obj2).getItem();
        int index = this.index;
        return ComposeUiHelpers.compareNullable(LocalParticipant.sortKey(index, item), LocalParticipant.sortKey(index, ((TrackEntry) obj).getItem()));
    }
}
