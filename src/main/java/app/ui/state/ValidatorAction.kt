@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.state

import app.account.ui.AdhocCallSignals as AccountType
import kotlin.NoWhenBranchMatchedException as s_2
import androidx.compose.runtime.MutableState as y0_2
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver

/**
 * Holds six untyped slots and picks its behaviour by kt. The casts in each branch fix what every
 * slot must hold.
 */
class ValidatorAction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val kt: Int,
) : () -> Any? {
    /**
     * memberId is stored first and authorId fourth. Branch 1 reads them back as memId and accId.
     */
    constructor(
        authorId: String?,
        memberId: String?,
        accType: y0_2<AccountType>,
        showCreate: y0_2<Boolean>,
        newCommunityName: y0_2<String>,
        lastCommunityName: y0_2<String>
    ) : this(memberId, accType, showCreate, authorId, newCommunityName, lastCommunityName, 1)

    override operator fun invoke(): Any? {
        when (kt) {
            0 -> {
                (first as SaveableHolder<Any?>).update(second as Saver<Any?, Any>, third as SaveableStateRegistry?, fourth as String, fifth, sixth as Array<Any?>)
                return Unit
/* Library code that R8 merged here, not built (the library's own copy runs: androidx.compose.runtime.saveable.SaveableHolder.update):
                val holder = first as b_2
                val saver = second as j_2
                val registry = third as f_2?
                val key = fourth as String
                val value = fifth
                val inputs = sixth as Array<Any?>

                var changed = false
                // Only a different registry (by identity) or key (by equals) counts as a change.
                // saver, value and inputs are always overwritten.
                if (holder.b !== registry) {
                    holder.b = registry
                    changed = true
                }
                if (holder.c != key) {
                    holder.c = key
                    changed = true
                }

                holder.a = saver
                holder.d = value
                holder.e = inputs

                val entry = holder.f
                // The existing entry is dropped, cleared and c() is called only after such a
                // change.
                if (entry != null && changed) {
                    (entry as oj.f_2).G()
                    holder.f = null
                    holder.c()
                }
                return Unit
*/
            }
            1 -> {
                val accId = fourth as String?
                val memId = first as String?
                val accType = second as y0_2<AccountType>
                val showCreate = third as y0_2<Boolean>
                val newCommunityName = fifth as y0_2<String>
                val lastCommunityName = sixth as y0_2<String>
                // This applies only to Inscription with create shown or a non-empty new name. An
                // empty name yields accId, a name differing from the last one yields memId, and
                // otherwise the result is null.
                if (accType.value == AccountType.Inscription && (showCreate.value || newCommunityName.value.isNotEmpty())) {
                    if (newCommunityName.value.isEmpty())
                        return accId
                    else if (newCommunityName.value != lastCommunityName.value)
                        return memId
                }
                return null
            }
            else -> {
                val validators = first as (String) -> Any?
                val next = second as (String) -> Any?
                val accType = third as y0_2<AccountType>
                val username = fourth as y0_2<String>
                val input1 = fifth as y0_2<String>
                val input2 = sixth as y0_2<String>
                // Ordinals other than 0 and 1 throw s_2(0).
                when (accType.value.ordinal) {
                    0 -> {
                        return !username.value.isBlank() && !input1.value.isBlank()
                    }
                    1 -> {
                        val name = username.value.trim()
                        val pass = input1.value
                        val confirmPass = input2.value
                        // The checks short-circuit, so validators and next run only after the
                        // length and match checks pass. For example, " ab " trims to "ab" and
                        // passes the two-character minimum.
                        return !(name.length < 2 || pass.length < 8 || confirmPass != pass ||
                            validators(name) != null || next(pass) != null)
                    }
                }
                throw s_2()
            }
        }
    }
}
