/*
 * Final FailureException subclass whose only constructor passes its message to the superclass.
 */
package app.error;

import failure.FailureException;

public final class SimpleFailureException extends FailureException {

    public SimpleFailureException(String message) {
        super(message);
    }
}
