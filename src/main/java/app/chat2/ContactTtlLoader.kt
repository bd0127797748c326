package app.chat2

import androidx.compose.runtime.MutableState
import app.coroutines.TtlManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Reloads the contact's message TTL into the screen's state. ContactDetailsContent keys it on the
 * global settings, so a settings change reads the value again.
 */
class ContactTtlLoader(
    val contactId: String,
    val ttl: MutableState<Any?>,
    // completion is not used; the body runs in invoke
    completion: Continuation<Any?>?,
    val arity: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ttl.value = TtlManager.getEffectiveTtl(contactId)
    }
}
