package app.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import app.chat2.composableValue
import ui.compose.runComposable

/**
 * Closes groups of hand-built layout in a row, in the order given: true closes a node
 * (endNode), false a replace group (endReplaceGroup).
 */
fun endNodes(composer: Composer, vararg nodes: Boolean) {
    for (node in nodes) {
        if (node) composer.endNode() else composer.endReplaceGroup()
    }
}

/**
 * Emits a spacer of [height] on [modifier], then resolves the string [resId]: the gap that stands
 * between an element and the text that follows it.
 */
fun spacerThenStringResource(modifier: Modifier, height: Dp, composer: Composer, resId: Int, stringComposer: Composer): String {
    runComposable(composer, 0) { Spacer(modifier.height(height)) }
    return composableValue(stringComposer) { stringResource(resId) }
}
