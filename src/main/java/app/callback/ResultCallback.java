/*
 * Callback with one method for a result and one for a failure cause.
 */
package app.callback;

public interface ResultCallback {

    void onSuccess(Object result);

    void onFailure(Throwable cause);
}
