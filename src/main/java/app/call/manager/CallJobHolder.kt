/*
 * Holds one call's coroutine scope, optional cleanup listener, room id, recovery job and failing
 * tracks. cancelRecovery cancels the job and clears it.
 */
package app.call.manager

import app.coroutines.TtlCleanupJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class CallJobHolder(
    val scope: CoroutineScope,
    val listener: TtlCleanupJob?,
) {
    var roomId: String? = null
    var recoveryJob: Job? = null
    val failingTracks = LinkedHashSet<Any>()
    val lock = Any()
    fun cancelRecovery() {
        recoveryJob?.cancel(); recoveryJob = null
    }
}
