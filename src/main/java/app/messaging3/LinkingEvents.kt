package app.messaging3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Completed device links: the LINKING_COMPLETE events that the socket puts on
 * [WebSocketManager.statusUpdates].
 */
object LinkingEvents {
    val events: Flow<LinkingCompleteEvent> = WebSocketManager.statusUpdates.filterIsInstance<LinkingCompleteEvent>()
}
