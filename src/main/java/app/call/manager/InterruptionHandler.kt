package app.call.manager

import kotlinx.coroutines.flow.FlowCollector

/**
 * Reçoit chaque changement d'interruption audio externe (audio.InterruptionState) et réaligne le
 * micro de la room : syncMicrophone le coupe pendant l'interruption et le rend ensuite.
 */
object InterruptionHandler : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        LiveKitSessionManager.syncMicrophone()
    }
}
