// Stand-in for the LiveKit SFU (the media server that io.livekit:livekit-android's Room connects to),
// which cannot be had here. Its rooms live in this process-wide object: every Room that connects with
// a token for the same room name joins one room, and each sees the others as remote participants with
// their published tracks (muted or not), their speaking state (an open microphone speaks), their
// attributes and permissions, and whether their media decrypts with its own end-to-end key (the frame
// cryptor's shared key: the same key decrypts, another does not). Only one phone's app runs at a time
// in the tests (standin.changePhone ends the app's process and starts another user's), so a
// participant stays in its room when its app's process ends without leaving, as a real SFU keeps a
// connected device; it leaves when its Room disconnects. A participant who connects again with the
// same identity takes the place of the earlier connection (LiveKit's DUPLICATE_IDENTITY). The server
// side's participant and room metadata updates (LiveKit's RoomService.UpdateParticipant and
// UpdateRoomMetadata) are [updateParticipant] and [updateRoomMetadata].
package io.livekit.android.room

import io.livekit.android.room.track.Track
import java.util.Base64
import org.json.JSONObject

object Sfu {
    /** A participant as the SFU keeps it: [room] is its connection in this process, if it has one. */
    internal class Member(val identity: String, var room: Room?) {
        var attributes: Map<String, String> = emptyMap()
        var canPublish = true
        /** The sources it publishes, each with whether it is muted. */
        val tracks = LinkedHashMap<Track.Source, Boolean>()
        var key: ByteArray? = null
        val speaking get() = tracks[Track.Source.MICROPHONE] == false
    }

    private val rooms = HashMap<String, LinkedHashMap<String, Member>>()
    private val metadata = HashMap<String, String>()

    /** The identity (sub) and room name (video.room) of a LiveKit access token, a JWT. */
    internal fun grant(token: String): Pair<String, String> {
        val claims = JSONObject(String(Base64.getUrlDecoder().decode(token.split('.')[1])))
        return claims.getString("sub") to claims.getJSONObject("video").getString("room")
    }

    /** The identities in [roomName] now. */
    fun participants(roomName: String): List<String> = synchronized(rooms) { rooms[roomName]?.keys?.toList().orEmpty() }

    /** The end-to-end key that [identity]'s media is encrypted with in [roomName], null without one. */
    fun keyOf(roomName: String, identity: String): ByteArray? = synchronized(rooms) { rooms[roomName]?.get(identity)?.key?.copyOf() }

    /** Whether [identity] in [roomName] may publish (its permission) and its attributes. */
    fun canPublish(roomName: String, identity: String): Boolean? = synchronized(rooms) { rooms[roomName]?.get(identity)?.canPublish }

    fun attributesOf(roomName: String, identity: String): Map<String, String>? = synchronized(rooms) { rooms[roomName]?.get(identity)?.attributes }

    /** The sources [identity] publishes in [roomName], each with whether it is muted (test accessor). */
    fun tracksOf(roomName: String, identity: String): Map<Track.Source, Boolean>? = synchronized(rooms) { rooms[roomName]?.get(identity)?.tracks?.toMap() }

    /** [room] joins [roomName] as [identity]: it gets the others as they are, they get it. */
    internal fun join(roomName: String, identity: String, room: Room, key: ByteArray?) {
        val (replaced, others) = synchronized(rooms) {
            val members = rooms.getOrPut(roomName) { LinkedHashMap() }
            val previous = members[identity]
            val member = previous ?: Member(identity, room).also { members[identity] = it }
            val replaced = previous?.room?.takeIf { it !== room }
            member.room = room
            member.key = key
            member.tracks.clear()
            room.metadata = metadata[roomName]
            replaced to members.values.filter { it !== member }.map { it.snapshot() }
        }
        replaced?.dropConnection()
        // A connection that takes an identity's place finds what the server set for it (attributes, permission).
        snapshotOf(roomName, identity)?.let { room.updateLocal(it) }
        for (other in others) room.addRemote(other)
        broadcast(roomName, identity) { it.addRemote(snapshotOf(roomName, identity)!!) }
    }

    /** [identity] leaves [roomName] (its Room disconnected); the others see it go. */
    internal fun leave(roomName: String, identity: String, room: Room) {
        synchronized(rooms) {
            val members = rooms[roomName] ?: return
            if (members[identity]?.room !== room) return
            members.remove(identity)
            if (members.isEmpty()) rooms.remove(roomName)
        }
        broadcast(roomName, identity) { it.removeRemote(identity) }
    }

    /** [identity] publishes [source] (muted or not) or unpublishes it (null). */
    internal fun trackChanged(roomName: String, identity: String, source: Track.Source, muted: Boolean?) {
        synchronized(rooms) {
            val member = rooms[roomName]?.get(identity) ?: return
            if (muted == null) member.tracks.remove(source) else member.tracks[source] = muted
        }
        val snapshot = snapshotOf(roomName, identity) ?: return
        broadcast(roomName, identity) { it.updateRemote(snapshot) }
    }

    /** [identity]'s attributes change as it set them itself. */
    internal fun attributesChanged(roomName: String, identity: String, attributes: Map<String, String>) {
        synchronized(rooms) { rooms[roomName]?.get(identity)?.attributes = attributes }
        val snapshot = snapshotOf(roomName, identity) ?: return
        broadcast(roomName, identity) { it.updateRemote(snapshot) }
    }

    /**
     * The server's update of a participant (LiveKit's RoomService.UpdateParticipant): [attributes]
     * are merged into its attributes (an empty value removes one), [canPublish] sets its permission.
     * Its own connection and everyone else's see the change.
     */
    fun updateParticipant(roomName: String, identity: String, attributes: Map<String, String> = emptyMap(), canPublish: Boolean? = null) {
        synchronized(rooms) {
            val member = rooms[roomName]?.get(identity) ?: return
            member.attributes = (member.attributes + attributes).filterValues { it.isNotEmpty() }
            if (canPublish != null) member.canPublish = canPublish
        }
        val snapshot = snapshotOf(roomName, identity) ?: return
        snapshot.room?.updateLocal(snapshot)
        broadcast(roomName, identity) { it.updateRemote(snapshot) }
    }

    /** The server's update of a room's metadata (LiveKit's RoomService.UpdateRoomMetadata): every connection in it sees the change. */
    fun updateRoomMetadata(roomName: String, json: String) {
        val targets = synchronized(rooms) {
            metadata[roomName] = json
            rooms[roomName]?.values?.mapNotNull { it.room }.orEmpty()
        }
        targets.forEach { it.metadataChanged(json) }
    }

    /** Forgets every room (a new test's SFU). */
    fun reset() = synchronized(rooms) {
        rooms.clear()
        metadata.clear()
    }

    private fun snapshotOf(roomName: String, identity: String): Member? =
        synchronized(rooms) { rooms[roomName]?.get(identity)?.snapshot() }

    private fun Member.snapshot() = Member(identity, room).also {
        it.attributes = attributes
        it.canPublish = canPublish
        it.tracks.putAll(tracks)
        it.key = key
    }

    /** Runs [change] on the connections in this process of the others in [roomName]. */
    private fun broadcast(roomName: String, except: String, change: (Room) -> Unit) {
        val targets = synchronized(rooms) { rooms[roomName]?.values?.filter { it.identity != except }?.mapNotNull { it.room }.orEmpty() }
        targets.forEach(change)
    }
}
