/*
 * Holds one group call's id, name, caller name and video flag.
 */
package app.call5

data class WaitingGroupCall(
    val groupId: String,
    val groupName: String,
    val callerName: String,
    val isVideo: Boolean
)
