package ca

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.ui.components.TopBarStyle
import ui.compose.runComposable

/**
 * The titled bar at the top of a screen, under the name that the profile screens call
 * (app.chat.SectionHeader index 3, the storage screen): the same bar as [TopBarStyle].
 */
object AlertDialogHost {

    /**
     * Draws the bar: [title], a null [modifier] for the default, and [navigationIcon] (a composable
     * lambda of (Composer, Int), e.g. the back arrow) at its start; a null one leaves the start empty.
     */
    @JvmStatic
    fun dialog(title: String, modifier: Modifier?, navigationIcon: ((Composer, Int) -> Any?)?, composer: Composer, changed: Int, defaults: Int) {
        runComposable(composer, 0) {
            TopBarStyle(title, modifier) { navigationIcon?.invoke(currentComposer, 0) }
        }
    }
}
