package ci

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.contacts.rows.ContactRowContent

/**
 * One row of the share-target list (app/ui/chat/ActionLambda kind 3): kind 0 a contact, kind 1 a
 * group, drawn as the share list's row (app.contacts.rows.ContactRowContent, kinds 1 and 2); a tap
 * hands the row's id to [onContactClick]. The row's own body is not in the tree: what the
 * captured [onView] state did in it is not known, so it is kept but not read.
 */
class i(
    private val items: List<*>,
    private val onContactClick: gi.d_2,
    private val onView: MutableState<*>,
    private val kind: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    private val row = ContactRowContent(kind + 1, onContactClick, items as List<Any?>)

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) =
        row.invoke(scope, index, composer, changed)
}
