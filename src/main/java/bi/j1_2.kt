package bi

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.chat2.ContactsList
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.core.model.HomeUiState

/**
 * Body of the chat list's pull-to-refresh box: the contacts list, with its loading indicator while
 * the home screen loads and no contact is known yet. A tap on a contact goes to onContactClick
 * with its id, the add button to onAddClick; onOtherAction is handed to the list body.
 */
class j1_2(
    val onContactClick: (String) -> Unit,
    val onAddClick: () -> Unit,
    val onOtherAction: () -> Unit,
    val contacts: State<*>,
    val homeState: State<*>,
) : (BoxScope, Composer, Int) -> Unit {

    override fun invoke(scope: BoxScope, composer: Composer, changed: Int) {
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        @Suppress("UNCHECKED_CAST")
        ContactsList(
            contacts.value as List<ContactUI>,
            (homeState.value as HomeUiState).isLoading,
            Modifier,
            onContactClick,
            onAddClick,
            onOtherAction,
            composer,
            0
        )
    }
}
