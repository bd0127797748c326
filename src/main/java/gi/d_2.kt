package gi

/**
 * The click target that the share-target list hands to its rows (app/ui/chat/ActionLambda kind 3,
 * ci.i) and that app/ui/panic/DispatchingFunction2 kind 5 passes on: called with the tapped
 * row's id. Its own class is not in the tree; nothing calls a member of it, so it stands here as
 * the one-argument callback that the rows call.
 */
typealias d_2 = (Any?) -> Any?
