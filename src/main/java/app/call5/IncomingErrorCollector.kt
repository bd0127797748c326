package app.call5

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

/** The errors of an incoming call (CallViewModel.incomingError), logged; the view model shows them itself. */
object IncomingErrorCollector : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (value != null) Log.w("CallViewModel", "Appel entrant: $value")
    }
}
