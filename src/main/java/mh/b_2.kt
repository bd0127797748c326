package mh

import androidx.compose.runtime.Composer
import strings.GroupedStrings

/**
 * Composable helpers that R8 moved out of the settings screens into one static facade (mh.b_2).
 * Only [i] is written here, from its callers (ComposeLambda kind 0, SettingsScreenContent); the
 * other members are not in the tree.
 */
object b_2 {

    /**
     * Reads the string [resId] inside its own replace group under [key]: the same outlined helper
     * as GroupedStrings.stringResourceInGroup, which it hands on to ([isNode] is always false).
     */
    @JvmStatic
    fun i(composer: Composer, key: Int, resId: Int, groupComposer: Composer, isNode: Boolean): String =
        GroupedStrings.stringResourceInGroup(composer, key, resId, groupComposer, isNode)
}
