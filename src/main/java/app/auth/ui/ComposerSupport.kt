package app.auth.ui

import androidx.compose.runtime.Composer

/**
 * A step that R8 outlined from the navigation graph's composables: it closes the group that is open
 * (a node when [isNode]), opens a replace group under [key], and tells whether [value] changed.
 */
object ComposerSupport {
    @JvmStatic
    fun nextGroupChanged(composer: Composer, isNode: Boolean, key: Int, value: Any?): Boolean {
        if (isNode) composer.endNode() else composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return composer.changedInstance(value)
    }
}
