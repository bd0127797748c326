package app.ui.panic

/**
 * A click that hands a fixed value to a callback: an auto-lock option row of
 * AutoLockOptionsContent calls onSelect with its minutes (kind 0, the only kind its caller builds).
 */
class IntValueCallback(
    private val value: Int,
    val kind: Int,
    private val onSelect: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() = onSelect(value)
}
