package touch

/**
 * What gesture.DoubleTapListener is given to call back; the listener calls none of its members yet.
 */
interface TapHandler
