package app.storage2

import androidx.navigation.PopUpToBuilder

/**
 * Kind 0 maps a match of StorageViewModel.URL_REGEX to the link it found (the one the storage
 * loader builds); kind 24 is the popUpTo block of RouteNavigator's bottom-bar navigation: it saves
 * the state of the screens it pops, which that navigation's restoreState brings back.
 */
class SqlIdFormatter(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        24 -> { (p1 as PopUpToBuilder).saveState = true; Unit }
        else -> (p1 as MatchResult).value
    }
}
