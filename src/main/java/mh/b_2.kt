package mh

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.chat2.composableValue

/**
 * Composable helpers that R8 moved out of the settings screens into one static facade (mh.b_2).
 * Only [i] is written here, from its callers (ComposeLambda kind 0, SettingsScreenContent); the
 * other members are not in the tree.
 */
object b_2 {

    /**
     * Reads the string [resId] inside its own replace group under [key], which is how one branch
     * of an `if` that picks between two string resources is composed (e.g. "panic active" /
     * "panic inactive"). [composer] opens the group and [groupComposer] (the same composer) reads
     * the string and closes it; [isNode] is the end flag of that group, always false, as a replace
     * group is never a layout node.
     */
    @JvmStatic
    fun i(composer: Composer, key: Int, resId: Int, groupComposer: Composer, isNode: Boolean): String {
        composer.startReplaceGroup(key)
        val text = composableValue(groupComposer) { stringResource(resId) }
        groupComposer.endReplaceGroup()
        return text
    }
}
