package app.navigation

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.call5.CallViewModel
import kotlinx.coroutines.launch

/**
 * The decline action that ScreenContentLambda hands to the group call gate under the nav host
 * (UiUtils.renderGroupCallGate, whose incoming call header calls it): it rejects the call through
 * [callViewModel] with [context]. It runs in the view model's scope, so the rejection outlives the
 * screen. Its one caller builds kind 0.
 */
class ContextCallbackLambda(
    @JvmField val callViewModel: CallViewModel,
    @JvmField val context: Context,
    @JvmField val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        callViewModel.viewModelScope.launch { callViewModel.rejectCall(context) }
    }
}
