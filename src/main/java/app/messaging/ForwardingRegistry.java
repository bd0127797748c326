/*
 * Adapts a BaseRegistry to the Registry interface by passing each call straight to the delegate
 * and returning its result unchanged. The options passed in are stored, but no method here reads
 * them. Behaviour for missing keys, null arguments or duplicates is therefore whatever the
 * delegate does.
 */
package app.messaging;

import java.util.Map;

import functions.Callback0;
import state.BaseRegistry;
import state.Registry;
import state.StateHandle;

public final class ForwardingRegistry implements Registry {
    public final BaseRegistry delegate;
    public final RegistryOptions options;

    public ForwardingRegistry(BaseRegistry baseRegistry, RegistryOptions registryOptions) {
        this.delegate = baseRegistry;
        this.options = registryOptions;
    }

    @Override // state.Registry
    public final boolean contains(Object obj) {
        return this.delegate.contains(obj);
    }

    @Override // state.Registry
    public final Map entries() {
        return this.delegate.entries();
    }

    @Override // state.Registry
    public final Object getValue(String str) {
        return this.delegate.getValue(str);
    }

    @Override // state.Registry
    public final StateHandle getOrCreate(String str, Callback0 callback0) {
        return this.delegate.getOrCreate(str, callback0);
    }
}
