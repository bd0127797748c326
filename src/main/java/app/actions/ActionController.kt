package app.actions

/** Runs one action on request; TypingIndicatorJob raises its indicator around [perform]. */
interface ActionController {
    suspend fun perform()
}
