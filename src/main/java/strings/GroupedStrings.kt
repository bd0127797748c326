package strings

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.chat2.composableValue

/** A string resource read inside its own replace group, as the error action labels take it. */
object GroupedStrings {
    @JvmStatic
    fun stringResourceInGroup(composer: Composer, key: Int, resId: Int, stringComposer: Composer, end: Boolean): String {
        composer.startReplaceGroup(key)
        val text = composableValue(stringComposer) { stringResource(resId) }
        composer.endReplaceGroup()
        return text
    }
}
