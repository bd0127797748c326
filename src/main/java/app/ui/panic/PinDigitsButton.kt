package app.ui.panic

import calls.NiveauAppel
import com.sylisec.omniiasec.R

/**
 * The key of a lazy-list row, as items(list, key) builds it: the selector applied to the entry at
 * the row's index. Kind 8 keys the chat messages of ValueSetter 5; 18, 19 and 21 the groups and
 * contacts of ShareTargetListBuilder. Every kind does the same.
 */
class PinDigitsButton(
    private val kind: Int,
    private val selector: (Any?) -> Any?,
    private val list: List<*>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = selector(list[index]) as Any

    companion object {
        /** The short label of a group's call policy, as the details screen shows it under its title. */
        @JvmStatic
        fun getShortLabelResId(level: NiveauAppel): Int = when (level) {
            NiveauAppel.TOUS -> R.string.group_call_policy_everyone
            NiveauAppel.ADMINS -> R.string.group_call_policy_admins
            NiveauAppel.PROPRIETAIRE -> R.string.group_call_policy_owner
        }
    }
}
