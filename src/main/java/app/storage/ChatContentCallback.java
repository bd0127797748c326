/*
 * Restart callback that redraws storageSummary with the three ids, the enabled flag and the
 * modifier captured at construction, using the composer it is handed.
 */
package app.storage;

public final class ChatContentCallback implements kotlin.jvm.functions.Function2 {
    public final boolean enabled;
    public final androidx.compose.ui.Modifier modifier;
    public final long primaryId;
    public final long secondaryId;
    public final long tertiaryId;

    /**
     * The changed argument is accepted but not stored; invoke builds its flags from a fixed
     * constant instead.
     */
    public ChatContentCallback(long primaryId, long secondaryId, long tertiaryId, boolean enabled, androidx.compose.ui.Modifier modifier, int changed) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.tertiaryId = tertiaryId;
        this.enabled = enabled;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // The second invoke argument is ignored, so the flags passed on depend only on this
        // constant run through updateChangedFlags.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(24577);
        StorageComposables.storageSummary(this.primaryId, this.secondaryId, this.tertiaryId, this.enabled, this.modifier, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
