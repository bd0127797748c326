package app.contacts.rows

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.home2.VerificationStatusLambda

/**
 * One row of the share list, kind 1 a contact and kind 2 a group: the contacts list's row of a
 * contact not verified (VerificationStatusLambda's kind 2). A tap hands the row's id to onSelect.
 */
class ContactRowContent(
    private val kind: Int,
    private val onSelect: (Any?) -> Any?,
    private val items: List<Any?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    private val row = VerificationStatusLambda(ArrayList(items), onSelect, 2)

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        row.invoke(scope, index, composer, changed)
    }
}
