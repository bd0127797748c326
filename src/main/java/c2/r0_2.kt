package c2

import androidx.compose.runtime.State

/**
 * R8's merged lambda group c2.r0_2, built as r0_2(3, progress) by UpdateScreenContent (mode 2):
 * kind 3 reads the animated download progress [captured] (a State<Float>) for the progress bar.
 * Only that kind is in the tree.
 */
class r0_2(private val kind: Int, private val captured: Any?) : () -> Float {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Float = (captured as State<Float>).value
}
