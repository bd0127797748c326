package app.ui.setup

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.call4.EmptyChatItem

/** Lambdas of the call chat's message list that capture nothing. */
object PinPanicSetupScreenSingletons {
    /** The row shown while the call chat has no messages. */
    val emptyListItem: @Composable LazyItemScope.() -> Unit = { EmptyChatItem() }
}
