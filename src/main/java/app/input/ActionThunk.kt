/*
 * Reports whether the owner's text equals the text its current layout was built from; kinds 0 and
 * 1 delegate to kind 2 and give false when owner is null.
 */
package app.input

import text.TextLayout

/**
 * Zero-argument action selected by [kind].
 */
class ActionThunk(
    @JvmField val owner: ComposeSlotTable?,
    @JvmField val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return owner?.let { ActionThunk(it, 2).invoke() as Boolean } ?: false
            }
            1 -> {
                return owner?.let { ActionThunk(it, 2).invoke() as Boolean } ?: false
            }
            else -> {
                return owner!!.text == (owner.layoutState.value as TextLayout?)?.input?.text
            }
        }
    }
}
