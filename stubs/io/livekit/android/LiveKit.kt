// Stand-in for LiveKit's io.livekit.android.LiveKit (io.livekit:livekit-android), whose WebRTC media
// engine cannot load on the JVM. Only what the app's code uses is here: create() hands back a Room.
package io.livekit.android

import android.content.Context
import io.livekit.android.room.Room

object LiveKit {
    fun create(appContext: Context, options: RoomOptions = RoomOptions()): Room =
        Room(appContext.applicationContext ?: appContext, options)
}
