// Stand-in for LiveKit's io.livekit.android.room.RTCEngine (io.livekit:livekit-android), which runs
// the publisher and subscriber peer connections. The stand-in room has no peer connections, so its
// engine holds nothing to measure.
package io.livekit.android.room

class RTCEngine
