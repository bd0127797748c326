package state

import androidx.compose.runtime.MutableState

/**
 * Close buttons of the update banners (UpdateScreenContent), acting on the banner's flag [holder]
 * (a MutableState<Boolean>), picked by [kind]: 26 hides the update-available banner (the flag is
 * its visibility); 27 dismisses the update card (the flag says it was dismissed).
 */
class StateLambdas(private val holder: Any?, private val kind: Int) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val flag = holder as MutableState<Boolean>
        when (kind) {
            26 -> flag.value = false
            else -> flag.value = true
        }
    }
}
