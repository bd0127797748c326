package app.interaction

import android.util.Log
import calls.NiveauAppel
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.SetCallPolicyRequest
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Server calls run on Dispatchers.IO, one per kind. Kind 23 sets who may start calls in the group
 * [target] to the policy [value] (sent under its enum name) and returns whether the server took it;
 * a failed call returns false.
 */
class IoTask(
    private val target: String,
    private val value: Any?,
    continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        23 -> try {
            RestClient.api.setCallPolicy(target, SetCallPolicyRequest((value as NiveauAppel).name)).isSuccessful
        } catch (e: Exception) {
            Log.e("GroupDetailsViewModel", "Erreur politique d'appel: " + e.message)
            false
        }
        else -> throw IllegalArgumentException("IoTask: unknown kind $kind")
    }
}
