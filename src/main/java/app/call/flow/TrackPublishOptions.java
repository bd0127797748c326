/*
 * Bundle of ten references handed in through its only constructor: four InstanceSource, three
 * NetworkDependency, one ServiceProvider, one DependencyProvider and a TrackSettings. Nothing here
 * reads or combines them; each is stored as given, without null checks, and exposed as a public
 * final field.
 */
package app.call.flow;

import app.network.NetworkDependency;
import app.network.ServiceProvider;
import app.provider.DependencyProvider;
import inject.InstanceSource;
import settings.TrackSettings;

public final class TrackPublishOptions {
    public final InstanceSource encodings;
    public final InstanceSource sourceInfo;
    public final NetworkDependency trackName;
    public final InstanceSource mimeType;
    public final NetworkDependency sid;
    public final ServiceProvider priority;
    public final NetworkDependency cid;
    public final InstanceSource codecInfo;
    public final TrackSettings trackSettings;
    public final DependencyProvider trackType;

    /**
     * Parameters fill fields in the order given, so callers must keep the four InstanceSource and
     * three NetworkDependency arguments in position, since the types alone can't catch a swap.
     */
    public TrackPublishOptions(InstanceSource encodings, InstanceSource sourceInfo, NetworkDependency trackName, InstanceSource mimeType, NetworkDependency sid, ServiceProvider priority, NetworkDependency cid, InstanceSource codecInfo, TrackSettings trackSettings, DependencyProvider trackType) {
        this.encodings = encodings;
        this.sourceInfo = sourceInfo;
        this.trackName = trackName;
        this.mimeType = mimeType;
        this.sid = sid;
        this.priority = priority;
        this.cid = cid;
        this.codecInfo = codecInfo;
        this.trackSettings = trackSettings;
        this.trackType = trackType;
    }
}
