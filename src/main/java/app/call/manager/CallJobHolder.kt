package app.call.manager

import app.coroutines.TtlCleanupJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class CallJobHolder(
    val scope: CoroutineScope,
    val listener: TtlCleanupJob?,
) {
    var token: String? = null
    var job: Job? = null
    val pending = LinkedHashSet<Any>()
    val lock = Any()
    fun cancelJob() {
        // Clears the reference after cancelling, so a repeated call does nothing.
        job?.cancel(); job = null
    }
}
