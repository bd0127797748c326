package app.messaging3

import app.ralmero.SecureDatabase
import app.security3.AuthLevel
import app.tasks.CoroutineTask2
import app.tasks3.BackgroundTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ConnectionWatcher(val scope: CoroutineScope) : FlowCollector<ConnectionState> {
    /**
     * Only CONNECTED triggers work; every other state is ignored.
     */
    override suspend fun emit(value: ConnectionState) {
        when (value) {
            ConnectionState.CONNECTED -> {
                // emit suspends for the delay, so the flow being collected waits as well.
                delay(500)
                val ctxSave = ChatFlows.context
                // The task needing the context runs only when a context exists and the database is
                // open.
                if (ctxSave != null && ctxSave != null) {
                    if (SecureDatabase.isOpen()) {
                        ChatFlows.scope.launch(Dispatchers.IO, block = CoroutineTask2(ctxSave, null, 11))
                    }
                }
                // These three tasks run concurrently in the collector's scope, in no fixed order.
                scope.launch(block = BackgroundTask(2, null, 14))
                scope.launch(block = BackgroundTask(2, null, 15))
                scope.launch(block = BackgroundTask(2, null, 16))
            }
            else -> {}
        }
    }
}
class ConnectionWatcher2(val scope: CoroutineScope) : FlowCollector<AuthLevel> {
    override suspend fun emit(value: AuthLevel) {
        when (value) {
            // Only FULLY_AUTHENTICATED launches the task; every other level does nothing.
            AuthLevel.FULLY_AUTHENTICATED -> {
                delay(300)
                scope.launch(block = BackgroundTask(2, null, 17))
            }
            else -> {}
        }
    }
}
