package app.errors

/** Raised when secure preferences cannot be read (key or storage unavailable), as opposed to corrupt. */
class Action(message: String, cause: Throwable? = null) : IllegalStateException(message, cause)
