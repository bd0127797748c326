package groups

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.cyvofen.govchat.core.model.GroupDetailsUiState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * View model of the group details screen. Its state is written in place by the screen's actions
 * (member changes, call policy, the one-shot userMessage that a toast shows and then clears).
 */
class GroupDetailsViewModel(app: Application) : AndroidViewModel(app) {

    fun appContext(): Context = getApplication<Application>()

    val uiState = MutableStateFlow(GroupDetailsUiState())

    /** The group shown, as the last loaded state names it. */
    val groupId: String
        get() = uiState.value.groupId
}
