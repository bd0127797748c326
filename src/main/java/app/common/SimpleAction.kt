package app.common

/**
 * An action that captures nothing, chosen by [kind]. Kind 19 is the back action of the
 * security_setup route: the route is part of sign-up, which has no screen to go back to, so back
 * does nothing there.
 */
class SimpleAction(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            19 -> Unit
        }
    }
}
