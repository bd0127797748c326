package callbacks

import androidx.compose.material3.SnackbarData

/** A click that acts on the value it holds; kind 15, the one the code builds, dismisses a snackbar. */
class UpdateStatusCallback(val target: Any?, val kind: Int) : () -> Unit {
    override fun invoke() {
        (target as SnackbarData).dismiss()
    }
}
