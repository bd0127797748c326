package app.ui2

import com.cyvofen.govchat.core.model.ContactUI

/**
 * A click on a contact row: hands the row's [member] to [onSelect]. [kind] 0 is the member row of
 * the group details list.
 */
class ActionLambda(
    private val onSelect: Function1<*, *>,
    private val member: ContactUI,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> (onSelect as (ContactUI) -> Any?).invoke(member)
        }
    }
}
