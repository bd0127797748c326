/*
 * Binds a PanicSetupViewModel to one of two no-argument actions that rewrite its MutableStateFlow
 * of PanicSetupUiState. Id 0 restarts entry at ENTER_PIN. Any other id removes the last character
 * from whichever PIN string the current step edits. Each action reads the current state, builds a
 * new one through PanicSetupUiState.Companion.update, and writes it back with setValue.
 */
package app.ui.panic;

import kotlin.NoWhenBranchMatchedException;
import app.security.PanicSetupStep;
import app.security.PanicSetupUiState;
import app.security.PanicSetupViewModel;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class PinViewModelAction implements Function0 {
    public final int classId;
    public final PanicSetupViewModel viewModel;

    public PinViewModelAction(PanicSetupViewModel panicSetupViewModel, int i) {
        this.classId = i;
        this.viewModel = panicSetupViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0: {
                MutableStateFlow mutableStateFlow = this.viewModel._state;
                // Passes ENTER_PIN, with empty strings in the pin and confirmation slots; these
                // are the same slots the backspace branch below fills with shortened strings.
                mutableStateFlow.setValue(PanicSetupUiState.Companion.update((PanicSetupUiState) mutableStateFlow.getValue(), false, PanicSetupStep.ENTER_PIN, "", "", null, null, 7));
                return Unit.INSTANCE;
            }
            default: {
                PanicSetupViewModel panicSetupViewModel = this.viewModel;
                MutableStateFlow mutableStateFlow2 = panicSetupViewModel._state;
                PanicSetupUiState panicSetupUiState = (PanicSetupUiState) mutableStateFlow2.getValue();
                PanicSetupStep panicSetupStep = panicSetupUiState.step;
                String str = panicSetupUiState.pin;
                String str2 = panicSetupUiState.confirmPin;
                // Steps 1 and 2 edit the pin and its confirmation; an empty confirmation goes back to pin entry.
                int ordinal = panicSetupStep.ordinal();
                // Ordinal 0 changes nothing. An ordinal above 2 throws NoWhenBranchMatchedException, so
                // any new step must be handled here.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // For example, if confirmPin is "56", update receives "5" in the
                        // confirmation slot and null in the step slot.
                        if (str2.length() > 0) {
                            mutableStateFlow2.setValue(PanicSetupUiState.Companion.update(panicSetupUiState, false, null, null, StringsKt.dropLast(str2, 1), null, null, 159));
                        } else {
                            // When the confirmation is empty, update receives ENTER_PIN and an
                            // empty string in the pin slot, so the stored PIN is cleared as well.
                            mutableStateFlow2.setValue(PanicSetupUiState.Companion.update(panicSetupUiState, false, PanicSetupStep.ENTER_PIN, "", null, null, null, 167));
                        }
                    } else if (str.length() > 0) {
                        // For example, if pin is "1234", update receives "123". An empty pin skips
                        // this call and leaves the state unchanged.
                        mutableStateFlow2.setValue(PanicSetupUiState.Companion.update(panicSetupUiState, false, null, StringsKt.dropLast(str, 1), null, null, null, 175));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
