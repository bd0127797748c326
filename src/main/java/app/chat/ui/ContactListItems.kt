package app.chat.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * The contact card as a list item: the card (kind 1) of ContactDetailsContent, drawn in the
 * item's scope.
 */
@Composable
fun LazyItemScope.ContactItemView(
    avatarName: String?,
    online: Boolean,
    subtitle: String?,
    alias: String?,
    fallbackName: String?,
    state: MutableState<Boolean>
) {
    ContactItemView(avatarName, online, subtitle, alias, fallbackName, state, 1).Content(this)
}
