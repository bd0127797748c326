package app.appstart4

import android.util.Log
import app.contacts.AgentRepository
import app.contacts.GroupsRepository
import app.coroutines2.GroupRepository
import app.ralmero.DirectoryDao

/** Pulls from the server that the home screen starts; each pull stores what it gets locally. */
object SyncManager {
    private const val TAG = "SyncManager"

    /**
     * Pulls the user's groups into the local groups table (names cached) and signals the group
     * list as changed. Failures are thrown to the caller.
     */
    suspend fun pullBdgs() {
        GroupsRepository.load()
        GroupRepository.groupsChanged.tryEmit(Unit)
    }

    /**
     * Fetches the profile of every directory entry that still has no real name and stores the
     * name the server gives. A failed profile leaves that entry as it is; the directory signals
     * its own changes.
     */
    suspend fun pullContacts() {
        for ((userId, name) in DirectoryDao.getDirectoryEntries()) {
            if (!DirectoryDao.isPlaceholderName(name, userId)) continue
            AgentRepository.refreshAgent(userId)
                .onSuccess { DirectoryDao.setDisplayName(userId, it.displayName) }
                .onFailure { Log.w(TAG, "Profil ${userId.take(8)} indisponible: ${it.message}") }
        }
    }

    /**
     * Categories from the server, pulled when the home screen starts. No part of this program
     * serves or stores them (no endpoint in GovApiService, no table, no model), so there is
     * nothing to pull yet.
     */
    suspend fun pullCategories() = Unit

    /**
     * Shared links from the server, pulled when the home screen starts. As for the categories,
     * this program holds no endpoint or store for them, so there is nothing to pull yet.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun pullLinkShares(context: android.content.Context) = Unit
}
