package app.startup

import app.call5.CallViewModel
import app.home.HomeViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine bodies that bind one view model to another for as long as the screen that starts them
 * stays in composition; [kind] picks the body. Kind 21 (the home route) shows the call model's
 * messages (incoming-call and call errors) in the home snackbar.
 */
class ViewModelBindingTask(
    private val first: Any?,
    private val second: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            21 -> {
                val callViewModel = first as CallViewModel
                val homeViewModel = second as HomeViewModel
                // Runs until the effect is cancelled; every message is forwarded in order.
                callViewModel.toastEventsFlow.collect { message -> homeViewModel._events.emit(message) }
            }
            else -> throw IllegalStateException("ViewModelBindingTask: kind $kind inconnu")
        }
    }
}
