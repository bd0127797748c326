/*
 * Two flow collectors start background work when a state changes. ConnectionWatcher reacts to
 * CONNECTED and ConnectionWatcher2 reacts to FULLY_AUTHENTICATED. Each waits briefly and then
 * launches BgTasks jobs in the scope it was given, and ignores every other value.
 */
package app.messaging3

import app.ralmero.SecureDatabase
import app.security3.AuthLevel
import app.tasks.CoroutineTask2
import app.tasks3.BackgroundTask
import app.tasks3.BgTasks
import notifications.ConnectionState2 as ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ConnectionWatcher(val scope: CoroutineScope) : FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
        when (value) {
            ConnectionState.CONNECTED -> {
                delay(500)
                // The IO task starts only when an app context is set and SecureDatabase reports
                // open. The three BgTasks jobs below start either way, each in its own coroutine,
                // so they run side by side rather than in sequence.
                val ctxSave = SyncRepository.appContext
                if (ctxSave != null && ctxSave != null) {
                    if (SecureDatabase.isOpen()) {
                        SyncRepository.scope.launch(Dispatchers.IO, block = CoroutineTask2(ctxSave, null, 11))
                    }
                }
                scope.launch { BgTasks.run(BackgroundTask.CHECK_PREKEY_COUNT) }
                scope.launch { BgTasks.run(BackgroundTask.DRAIN_PENDING_SYSTEM) }
                scope.launch { BgTasks.run(BackgroundTask.SW_REFRESH_KX_ENGINE) }
            }
            else -> {}
        }
    }
}
class ConnectionWatcher2(val scope: CoroutineScope) : FlowCollector<AuthLevel> {
    override suspend fun emit(value: AuthLevel) {
        when (value) {
            AuthLevel.FULLY_AUTHENTICATED -> {
                delay(300)
                scope.launch { BgTasks.run(BackgroundTask.RECHECK_PREKEY_COUNT) }
            }
            else -> {}
        }
    }
}
