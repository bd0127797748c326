package dl

import gi.ContactSuggestion

/**
 * Orders contact suggestions; kind picks the order. Kind 4, the one the app uses (AppSetupTask's
 * suggestion list), sorts by shown name, ignoring case. No other kind is built anywhere.
 */
class SuggestionComparator(private val kind: Int) : Comparator<ContactSuggestion> {
    override fun compare(a: ContactSuggestion, b: ContactSuggestion): Int = when (kind) {
        4 -> String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name)
        else -> throw IllegalArgumentException("No suggestion order of kind $kind")
    }
}
