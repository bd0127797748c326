package server

import app.messaging3.WebSocketManager
import com.cyvofen.govchat.data.remote.model.ServerInfoDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The last server info announced by the server. SocketEventHandler publishes each parsed
 * SERVER_INFO frame through WebSocketManager.lastError; this is that value as a ServerInfoDTO,
 * null until one has arrived.
 */
object ServerInfoStore {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val serverInfo: StateFlow<ServerInfoDTO?> =
        WebSocketManager.lastError
            .map { it as? ServerInfoDTO }
            .stateIn(scope, SharingStarted.Eagerly, WebSocketManager.lastError.value as? ServerInfoDTO)
}
