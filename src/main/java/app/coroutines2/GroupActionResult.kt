package app.coroutines2

/** Outcome of a group action, published by [GroupRepository]: [SuccessResult] or [ErrorResult]. */
sealed class GroupActionResult
