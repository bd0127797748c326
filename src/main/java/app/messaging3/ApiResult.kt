package app.messaging3

/**
 * Outcome of a server call: [IdleState], [ClosedState], [HttpError] or [RatchetKeys].
 * Open to the Java subclasses of this package.
 */
abstract class ApiResult
