/*
 * Room provider whose every call throws IllegalStateException through error().
 */
package app.room

object NoRoomScope : () -> Room {
    override fun invoke(): Room {
        error("No Room object available. This should only be used within a RoomScope.")
    }
}
