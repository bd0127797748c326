/*
 * Permission record with seven final boolean flags and a final list of allowed publish sources,
 * giving value-based equals, hashCode and toString over all eight fields.
 */
package app.call.flow;

import java.util.ArrayList;

import app.callbacks.ValueUtils;

public final class ParticipantPermission {
    public final boolean canPublish;
    /**
     * equals and hashCode call methods on this list directly, so it must not be null.
     */
    public final ArrayList canPublishSources;
    public final boolean canPublishData;
    public final boolean canSubscribe;
    public final boolean canSubscribeMetrics;
    public final boolean canUpdateMetadata;
    public final boolean hidden;
    public final boolean recorder;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list change
     * this object's equality and hash.
     */
    public ParticipantPermission(boolean canPublish, boolean canSubscribe, boolean canPublishData, boolean hidden, boolean recorder, ArrayList canPublishSources, boolean canUpdateMetadata, boolean canSubscribeMetrics) {
        this.canPublish = canPublish;
        this.canSubscribe = canSubscribe;
        this.canPublishData = canPublishData;
        this.hidden = hidden;
        this.recorder = recorder;
        this.canPublishSources = canPublishSources;
        this.canUpdateMetadata = canUpdateMetadata;
        this.canSubscribeMetrics = canSubscribeMetrics;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ParticipantPermission) {
                ParticipantPermission participantPermission = (ParticipantPermission) obj;
                // All eight fields must match; the sources lists must hold equal elements in the
                // same order, as ArrayList.equals requires.
                if (this.canPublish == participantPermission.canPublish && this.canSubscribe == participantPermission.canSubscribe && this.canPublishData == participantPermission.canPublishData && this.hidden == participantPermission.hidden && this.recorder == participantPermission.recorder && this.canPublishSources.equals(participantPermission.canPublishSources) && this.canUpdateMetadata == participantPermission.canUpdateMetadata && this.canSubscribeMetrics == participantPermission.canSubscribeMetrics) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Chains ValueUtils.hashBoolean with factor 31 over the flags in constructor order, adds
        // the sources list hash before the last two flags, and ends with Boolean.hashCode of
        // canSubscribeMetrics (1231 for true, 1237 for false); it covers the same eight fields as
        // equals, so equal permissions hash alike.
        return Boolean.hashCode(this.canSubscribeMetrics) + ValueUtils.hashBoolean((this.canPublishSources.hashCode() + ValueUtils.hashBoolean(ValueUtils.hashBoolean(ValueUtils.hashBoolean(ValueUtils.hashBoolean(Boolean.hashCode(this.canPublish) * 31, 31, this.canSubscribe), 31, this.canPublishData), 31, this.hidden), 31, this.recorder)) * 31, 31, this.canUpdateMetadata);
    }

    public final String toString() {
        // Lists fields in constructor parameter order, which differs from the field declaration
        // order.
        return "ParticipantPermission(canPublish=" + this.canPublish + ", canSubscribe=" + this.canSubscribe + ", canPublishData=" + this.canPublishData + ", hidden=" + this.hidden + ", recorder=" + this.recorder + ", canPublishSources=" + this.canPublishSources + ", canUpdateMetadata=" + this.canUpdateMetadata + ", canSubscribeMetrics=" + this.canSubscribeMetrics + ")";
    }
}
