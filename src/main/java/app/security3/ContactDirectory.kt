package app.security3

import android.util.Log
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.ui.common.BlockEvent
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The contacts that the user has blocked, by id, as the call screens leave them out of the people
 * they can invite. The list is read from the server on first use, then follows [BlockEvent]s.
 */
object ContactDirectory {

    private val blockedIds = MutableStateFlow<Set<String>>(emptySet())

    private val started = AtomicBoolean(false)

    /** Ids of the blocked contacts; empty until the server has answered. */
    val ids: StateFlow<Set<String>>
        get() {
            start()
            return blockedIds.asStateFlow()
        }

    private fun start() {
        if (!started.compareAndSet(false, true)) return
        AppScope.ioScope.launch {
            BlockEvent.events.collect { event ->
                blockedIds.update { if (event.isBlocked) it + event.contactId else it - event.contactId }
            }
        }
        AppScope.ioScope.launch {
            try {
                val blocked = RestClient.api.getBlockedUsers().blockedUsers
                blockedIds.update { it + blocked }
            } catch (e: Exception) {
                // Not retried: the list then holds only the changes followed since.
                Log.e("ContactDirectory", "Erreur chargement bloqués: " + e.message)
            }
        }
    }
}
