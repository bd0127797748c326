package app.contacts.rows

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.invite.rows.InviteRow

/**
 * One row of the share list, kind 1 a contact and kind 2 a group: the contacts list's row
 * (InviteRow) without the verified badge. A tap hands the row's id to onSelect.
 */
class ContactRowContent(
    private val kind: Int,
    private val onSelect: (Any?) -> Any?,
    private val items: List<Any?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    private val row = InviteRow(items, onSelect, 2)

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) =
        row.invoke(scope, index, composer, changed)
}
