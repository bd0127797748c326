/*
 * Future that also accepts listener Runnables, each paired with an Executor.
 */
package app.callback;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface CallbackFuture extends Future {

    void addListener(Runnable listener, Executor executor);
}
