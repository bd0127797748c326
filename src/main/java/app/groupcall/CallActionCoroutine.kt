/*
 * Runs one group-call action picked by an integer code and reports how it went. Codes 0 and 1 are
 * moderation calls whose Result becomes a toast event on viewModel.noticeEvents. Code 2 hands
 * connection to the view model. Every other code fetches an AdhocCallInfoDTO on the IO dispatcher
 * and passes it to viewModel.joinAdhocCall, logging failures instead of showing a toast. run
 * suspends, so it must be called from a coroutine.
 */
package app.groupcall

import app.callbacks.ValueUtils
import app.chat.RepositoryCallCoroutine
import app.messaging3.GroupCallRepository
import com.cyvofen.govchat.data.remote.model.AdhocCallInfoDTO
import com.sylisec.omniiasec.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CallActionCoroutine(
    private val callId: String,
    private val viewModel: GroupCallViewModel,
    private val action: Int,
) {

    @Suppress("MoveVariableDeclarationIntoWhen")
    suspend fun run() {
        val action = action

        // 0: grant speaking to all, 1: revoke moderation, 2: connect,
        // 3: accept an ad-hoc call, otherwise: join an ad-hoc call after authentication
        when (action) {
            0 -> {
                val result = GroupCallRepository.grantSpeakingToAll(callId)
                // The count returned by the repository becomes the toast's argument.
                result.onSuccess { count ->
                    viewModel.noticeEvents.tryEmit(ToastEvent(R.string.gc_mod_parole_appliquee, count))
                }
                // A failure shows the generic moderation error, with 0 as a placeholder argument.
                if (result.isFailure) {
                    viewModel.noticeEvents.tryEmit(ToastEvent(R.string.gc_mod_erreur, 0))
                }
            }
            1 ->
                GroupCallRepository.revokeInitiatorModeration(callId).apply {
                    onSuccess {
                        viewModel.noticeEvents.tryEmit(ToastEvent(R.string.gc_mod_retire_ok, 0))
                    }
                    // The same failure toast as code 0, so the user cannot tell which moderation
                    // call failed.
                    if (isFailure) {
                        viewModel.noticeEvents.tryEmit(ToastEvent(R.string.gc_mod_erreur, 0))
                    }
                }
            2 ->
                viewModel.connectCall(callId)
            3 -> {
                // Accepting passes 4 to RepositoryCallCoroutine, and the join branch below passes
                // 5. That number is the only difference between the two requests.
                val result = withContext(Dispatchers.IO) {
                    val repository = RepositoryCallCoroutine(callId, 4)
                    repository(this)
                } as Result<AdhocCallInfoDTO>
                // The DTO goes straight to joinAdhocCall. A failure is only logged, so the user
                // sees no toast.
                result.onSuccess(viewModel::joinAdhocCall)
                result.onFailure {
                    ValueUtils.logError("ADHOC_ACCEPT failed: ", it.message, "AppNavigation")
                }
            }
            else -> {
                // This branch catches every code outside 0–3, including negative codes, and treats
                // each one as a post-authentication join.
                val result = withContext(Dispatchers.IO) {
                    val repository = RepositoryCallCoroutine(callId, 5)
                    repository(this)
                } as Result<AdhocCallInfoDTO>
                result.onSuccess(viewModel::joinAdhocCall)
                result.onFailure {
                    ValueUtils.logError("Post-auth ADHOC join failed: ", it.message, "AppNavigation")
                }
            }
        }
    }
}
