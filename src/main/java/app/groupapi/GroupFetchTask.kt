package app.groupapi

import com.cyvofen.govchat.data.remote.api.RestClient
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Reads a group from the server, run on Dispatchers.IO. Kind 6 returns the group's GroupInfoDTO,
 * kind 7 its members as GroupMemberDTO (user id and role). Errors are thrown to the caller.
 */
class GroupFetchTask(
    private val groupId: String,
    continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        6 -> RestClient.api.getGroupInfo(groupId)
        7 -> RestClient.api.getGroupMembers(groupId)
        else -> throw IllegalArgumentException("GroupFetchTask: unknown kind $kind")
    }
}
