package app.messaging

/**
 * Callback type of the one pending slot that AppScope holds (AppScope.pendingCallback). No caller
 * invokes a member of it yet.
 */
interface MessagingCallback
