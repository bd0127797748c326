/*
 * Watches an AuthLevel flow and drops the screen from AuthState.Authenticated back to Waiting once
 * the level reports LOGGED_OUT.
 */
package app.auth;

import app.security3.AuthLevel;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class AuthStateCollector implements FlowCollector {
    public final AuthViewModel viewModel;

    public AuthStateCollector(AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // A non-AuthLevel value fails the cast. Other levels, and LOGGED_OUT while the state is
        // Waiting or an Error, leave the state untouched.
        if (((AuthLevel) value) == AuthLevel.LOGGED_OUT) {
            AuthViewModel viewModel = this.viewModel;
            if (viewModel.mutableState.getValue() instanceof AuthState.Authenticated) {
                viewModel.mutableState.setValue(AuthState.Waiting.INSTANCE);
            }
        }
        return Unit.INSTANCE;
    }
}
