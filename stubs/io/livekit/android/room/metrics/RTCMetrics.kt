// Stand-in for LiveKit's io.livekit.android.room.metrics.collectMetrics (io.livekit:livekit-android),
// which samples the engine's peer connection statistics and sends them to the server. The stand-in
// engine has no peer connections, so there is nothing to sample and it returns at once.
package io.livekit.android.room.metrics

import io.livekit.android.room.RTCEngine
import io.livekit.android.room.Room

suspend fun collectMetrics(room: Room, rtcEngine: RTCEngine) {}
