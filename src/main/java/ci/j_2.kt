package ci

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Asks for the permissions that the app needs (kind 9) when they are not all granted yet; the
 * launcher's result callback records the answer.
 */
class j_2(
    val launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    val permissions: Array<String>,
    val allGranted: MutableState<Any?>,
    // completion is not used; the body runs in invoke
    completion: Continuation<Any?>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!(allGranted.value as Boolean)) {
            launcher.launch(permissions)
        }
    }
}
