/*
 * Wraps one ScopeFunction in an immutable field.
 */
package app.callbacks;

import app.functions.ScopeFunction;

public final class ScopeHolder {
    public final ScopeFunction scope;

    public ScopeHolder(ScopeFunction scope) {
        this.scope = scope;
    }
}
