package actions

import hooks.HookedTarget

/** The action run on a [HookedTarget] between its two callbacks. */
fun interface TargetAction {
    suspend fun run(target: HookedTarget)
}
