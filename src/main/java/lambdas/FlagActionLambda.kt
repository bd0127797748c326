package lambdas

/**
 * The click of a setting row that carries a switch: it hands the switch's flag on, flipped, to the
 * row's handler. Kind 3 is the view-once row, kind 4 the forward-lock row (app.ui2.ContactSettingsBlock).
 */
class FlagActionLambda(private val kind: Int, private val onChanged: (Any?) -> Unit, private val flag: Boolean) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3, 4 -> onChanged(!flag)
        }
    }
}
