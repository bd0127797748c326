package app.errors

/** The base of the app's own exceptions that carry a message alone (MessageException). */
open class BaseException(message: String) : Exception(message)
