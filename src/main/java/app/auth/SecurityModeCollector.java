/*
 * Filters key results coming from a flow and forwards each one to the view model's handleKeyResult
 * only when the app's security mode calls for it. Variant 0 accepts a result when the YubiKey mode
 * is stored in the encrypted preferences or is currently active. Any other variant accepts it when
 * password mode is stored or active, or when a PIN is enabled.
 */
package app.auth;

import app.chat2.CallStatusSection;
import app.runner2.KeyResult;
import app.security3.EncryptedPrefs;
import app.security3.SecurityMode;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class SecurityModeCollector implements FlowCollector {
    public final int variant;
    public final AuthViewModel viewModel;

    public SecurityModeCollector(AuthViewModel authViewModel, int variant) {
        this.variant = variant;
        this.viewModel = authViewModel;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.variant) {
            case 0: {
                KeyResult result = (KeyResult) value;
                AuthViewModel authViewModel = this.viewModel;
                // Mode persisted in the secure preferences; NONE when absent or unrecognized
                String storedValue = EncryptedPrefs.INSTANCE.getString(authViewModel.getApplication(), "gov_security", "security_mode");
                SecurityMode storedMode;
                // A Java string switch throws on null, so the null case is handled before it.
                // Matching is exact and case-sensitive, so "pin" or " PIN" ends up as NONE.
                if (storedValue != null) {
                    switch (storedValue) {
                        case "PASSWORD":
                            storedMode = SecurityMode.PASSWORD;
                            break;
                        case "PIN":
                            storedMode = SecurityMode.PIN;
                            break;
                        case "YUBIKEY":
                            storedMode = SecurityMode.YUBIKEY;
                            break;
                        default:
                            storedMode = SecurityMode.NONE;
                            break;
                    }
                } else {
                    storedMode = SecurityMode.NONE;
                }
                // A stored PIN or PASSWORD counts the same as NONE here; only YUBIKEY, stored or
                // current, lets the result through.
                if (storedMode == SecurityMode.YUBIKEY || authViewModel.getCurrentSecurityMode() == SecurityMode.YUBIKEY) {
                    authViewModel.handleKeyResult(result);
                }
                return Unit.INSTANCE;
            }
            default: {
                KeyResult result = (KeyResult) value;
                AuthViewModel authViewModel = this.viewModel;
                SecurityMode storedMode = CallStatusSection.getSecurityMode(authViewModel.getApplication());
                // The conditions are evaluated left to right with short-circuiting, so
                // isPinEnabled is only consulted when the stored mode is not PASSWORD.
                if (storedMode == SecurityMode.PASSWORD
                        || CallStatusSection.isPinEnabled(authViewModel.getApplication())
                        || authViewModel.getCurrentSecurityMode() == SecurityMode.PASSWORD) {
                    authViewModel.handleKeyResult(result);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
