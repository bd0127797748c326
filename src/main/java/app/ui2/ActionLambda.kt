package app.ui2

import com.cyvofen.govchat.core.model.ContactUI

/**
 * A click on a contact row: hands the row's [member] to [onSelect]. [kind] 0 is the member row of
 * the group details list; 1 and 2 the conversation rows of home's chat list (app/home2's
 * ContactRowLambda kinds 1 and 0); 5 and 6 are the verified and unverified rows of the contacts list
 * (app/home2's VerificationStatusLambda), whose [onSelect] takes the contact's id.
 */
class ActionLambda(
    private val onSelect: Function1<*, *>,
    private val member: ContactUI,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0, 1, 2 -> (onSelect as (ContactUI) -> Any?).invoke(member)
            5, 6 -> (onSelect as (String) -> Any?).invoke(member.id)
        }
    }
}
