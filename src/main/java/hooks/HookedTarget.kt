package hooks

/**
 * Something an action is run on, with an optional callback before the action and one after it
 * (the one after runs even when the action fails).
 */
interface HookedTarget {
    val beforeAction: (() -> Unit)?
    val afterAction: (() -> Unit)?
}
