package app.contacts

import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.UserProfileDTO

/** Profiles of other users (agents), read from the server. */
object AgentRepository {

    /** The profile of [userId] as the server has it now; a failure is carried in the result. */
    suspend fun refreshAgent(userId: String): Result<UserProfileDTO> =
        runCatching { RestClient.api.getUserProfile(userId) }
}

/** The profile's display name, or null when it has none. */
fun UserProfileDTO.resolvedDisplayName(): String? = displayName.takeIf { it.isNotBlank() }
