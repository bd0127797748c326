// Stand-in for LiveKit's io.livekit.android.room.RegionUrlProvider (io.livekit:livekit-android),
// which asks LiveKit Cloud for the region URLs of a cloud server. The stand-in room talks to no
// cloud, so there are no region settings to fetch: the room always joins the server URL it got.
package io.livekit.android.room

import java.net.URI

class RegionUrlProvider(val serverUrl: URI, var token: String) {
    suspend fun fetchRegionSettings() {}
}
