package app.group

import androidx.compose.runtime.MutableState

/**
 * A click of a row of the group details list that opens what the row names, by raising the flag
 * that the details screen holds for it (the screen passes one MutableState<Boolean> a row).
 * Kind 18 is the manage-admins row (owner only), kind 19 the add-participants row (admins);
 * both come from app.chat.GroupCallMenuContent. Kind 17 is the call policy row (owner only,
 * app.ui2.GroupCallPolicySection).
 */
class GroupStateAction(private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            17, 18, 19 -> (state as MutableState<Boolean>).value = true
        }
    }
}
