/*
 * An ApiResult that adds no fields of its own, shared through INSTANCE.
 */
package app.messaging3;

public final class IdleState extends ApiResult {

    public static final IdleState INSTANCE = new IdleState();
}
