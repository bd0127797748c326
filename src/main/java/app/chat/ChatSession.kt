package app.chat

/**
 * A conversation shown on screen; ChatScreens holds one as its session, beside the title and
 * timestamp it shows. No member of it is read anywhere in the app.
 */
interface ChatSession
