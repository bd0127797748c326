package app.core

/** A failed invite resolution, carrying the message to show the user. */
class ResolveFailure(message: String) : Exception(message)
