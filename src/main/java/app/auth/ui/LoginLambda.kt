/*
 * Packs three callbacks into one two-argument function object, chosen by kind: composing the
 * security setup screen, starting a guarded background login, or handing registration to the view
 * model.
 */
package app.auth.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.auth.AuthViewModel
import app.auth.LoginAction

/** Kind 0 recomposes the security setup screen, 1 logs in, any other kind registers. */
class LoginLambda(
    val viewModel: AuthViewModel,
    val onDone: () -> Unit,
    val kind: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte,
) : Function2<Any?, Any?, Any> {

    // This form always builds the recomposition lambda, whatever kind is passed.
    constructor(
        viewModel: AuthViewModel,
        onDone: () -> Unit,
        @Suppress("UNUSED_PARAMETER") kind: Int,
    ) : this(viewModel, onDone, 0, 0)

    /**
     * Arguments arrive untyped and are cast for the kind, so a wrong type throws
     * ClassCastException; every kind returns Unit.
     */
    override fun invoke(p0: Any?, p1: Any?): Any {
        when (kind) {
            0 -> {
                val composer = p0 as androidx.compose.runtime.Composer
                p1 as Int
                ui.compose.runComposable(composer, 0) { SecuritySetupScreen(viewModel, onDone) }
            }
            1 -> {
                val u = p0 as String
                val p = p1 as String
                // Setting registering before the launch means a second call launches nothing, even
                // if the coroutine has not started yet; this branch never clears the flag.
                if (!viewModel.registering) {
                    viewModel.registering = true
                    viewModel.viewModelScope.launch(Dispatchers.IO) { LoginAction(viewModel, u, p, onDone).run() }
                }
                return Unit
            }
            else -> {
                val u = p0 as String
                val p = p1 as String
                viewModel.register(u, p, onDone)
            }
        }
        return Unit
    }
}
