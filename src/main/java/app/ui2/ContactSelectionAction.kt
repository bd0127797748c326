package app.ui2

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * A tap on a row of a contact picker. [kind] 3 toggles [email] in [selected]: a row that was
 * selected when the action was built is removed, any other is added.
 */
class ContactSelectionAction(
    private val kind: Int,
    private val selected: SnapshotStateList<String>,
    private val email: String,
    private val isSelected: Boolean,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3 -> if (isSelected) selected.remove(email) else selected.add(email)
        }
    }
}
