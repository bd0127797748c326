package app.call3

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The one-to-one calls under way, as partner id -> call id. CallEventSaver adds a pair when a
 * "started" event for a call with a partner is stored.
 */
object CallPairFlows {
    val pairsFlow = MutableStateFlow<Map<String, String>>(emptyMap())
}
