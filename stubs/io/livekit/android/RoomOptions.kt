// Stand-in for LiveKit's io.livekit.android.RoomOptions (io.livekit:livekit-android): the options a
// Room is created with. Only the end-to-end encryption options that the app sets are here.
package io.livekit.android

import io.livekit.android.e2ee.E2EEOptions

data class RoomOptions(val e2eeOptions: E2EEOptions? = null)
