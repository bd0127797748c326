package panic

import androidx.compose.runtime.MutableState

/**
 * The confirm click of a dialog (kinds 1 to 4 and 10 all alike): closes the dialog by writing false
 * into [state], then runs [action].
 */
class RetryLambda(
    private val action: () -> Unit,
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        state.value = false
        action()
    }
}
