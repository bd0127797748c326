package core

import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import sharing.PendingShareFile

/**
 * The files shared into the app during this session that still wait for a destination. Once the
 * share sender has queued them (each one copied into the app's storage), [clear] drops them and
 * deletes what is left of their session copies.
 */
object SessionFiles {

    val pending = MutableStateFlow<List<PendingShareFile>>(emptyList())

    fun clear() {
        val files = pending.value
        pending.value = emptyList()
        for (file in files) {
            runCatching { File(file.localPath).delete() }
        }
    }
}
