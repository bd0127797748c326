package app.security

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.messaging3.LinkingEvents
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LinkDeviceViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Current peer wait, replaced per attempt and cancelled when linking completes.
     */
    var linkJob: Job? = null
    val uiState = MutableStateFlow(LinkDeviceUiState())
    val uiStateFlow: StateFlow<LinkDeviceUiState> = uiState.asStateFlow()
    val gson = Gson()

    init {
        // Completion events are collected for the view model's whole lifetime.
        viewModelScope.launch {
            LinkingEvents.events.collect(LinkResetCollector(this@LinkDeviceViewModel))
        }
    }
}
