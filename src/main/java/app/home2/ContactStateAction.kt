package app.home2

import androidx.compose.runtime.MutableState
import com.cyvofen.govchat.core.model.ContactUI

/**
 * A long press on a conversation row (ContactRowLambda kinds 0 and 1): the row's [contact] goes into
 * [pendingContact] and [confirmDelete] turns true, which opens home's delete dialog for it. Both
 * kinds do the same; nothing else is told by the callers.
 */
class ContactStateAction(
    private val contact: ContactUI,
    private val pendingContact: MutableState<Any?>,
    private val confirmDelete: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        pendingContact.value = contact
        confirmDelete.value = true
    }
}
