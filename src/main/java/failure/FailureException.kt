package failure

/** A failure that carries a message alone (SimpleFailureException). */
open class FailureException(message: String) : Exception(message)
