/*
 * An ApiResult that adds no fields of its own, shared through INSTANCE.
 */
package app.messaging3;

public final class ClosedState extends ApiResult {

    public static final ClosedState INSTANCE = new ClosedState();
}
