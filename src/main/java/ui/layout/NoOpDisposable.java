package ui.layout;

import runtime.DisposableHandle2;

public final class NoOpDisposable implements DisposableHandle2 {
    @Override // runtime.DisposableHandle2
    public final void dispose() {
    }
}
