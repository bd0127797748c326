package app.contacts

import android.util.Log
import app.chat.RepositoryCallCoroutine
import app.obratro.saveGroups
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.GroupInfoDTO
import kotlinx.coroutines.coroutineScope

/** Groups of the user as [NameResolver] needs them: fetched from the server into the local table. */
object GroupsRepository {

    /** Fetches every group of the user, stores them and caches their names. */
    suspend fun load() {
        val groups: List<GroupInfoDTO> = RestClient.api.getUserGroups()
        saveGroups(groups)
        for (group in groups) NameResolver.cacheIfUsable(group.groupId, group.name, ContactKind.GROUP)
        Log.i("GroupsRepository", "${groups.size} groupes chargés")
    }

    /** Fetches one group from the server into the local table (the local copy when that fails). */
    suspend fun refresh(groupId: String): GroupInfoDTO? = coroutineScope {
        RepositoryCallCoroutine(groupId, 6).invoke(this) as GroupInfoDTO?
    }
}
