package app.call.manager

import kotlinx.coroutines.delay

/**
 * Watches the role attributes (omniia.main, omniia.coupe) of the remote participants while a session
 * is open, and publishes the participants again whenever one of them changes.
 */
internal suspend fun RemoteRolesObserverTask() {
    var lastRoles: Map<String, Pair<String?, String?>>? = null
    while (true) {
        val session = LiveKitSessionManager.session ?: return
        val roles = session.remoteParticipants.values.associate { participant ->
            (participant.identity?.value ?: "unknown") to
                (participant.attributes["omniia.main"] to participant.attributes["omniia.coupe"])
        }
        if (lastRoles != null && roles != lastRoles) LiveKitSessionManager.publishParticipants()
        lastRoles = roles
        delay(500)
    }
}
