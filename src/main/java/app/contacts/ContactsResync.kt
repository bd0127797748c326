package app.contacts

import app.ralmero.DirectoryDao
import com.cyvofen.govchat.data.remote.model.UserProfileDTO

/**
 * Refreshes every directory profile from the server: a usable server name is stored (where the
 * directory still holds a placeholder), and the contact's name (its local name first) is cached in
 * [NameResolver]. Ids the server does not
 * answer for are skipped. Gives the profiles fetched.
 */
suspend fun DirectoryDao.resync(): Result<List<UserProfileDTO>> = runCatching {
    getDirectoryEntries().mapNotNull { (userId, _) ->
        AgentRepository.refreshAgent(userId).getOrNull()?.also { profile ->
            profile.resolvedDisplayName()?.let { name ->
                setDisplayName(userId, name)
                NameResolver.cacheIfUsable(userId, getContactName(userId) ?: name, ContactKind.USER)
            }
        }
    }
}
