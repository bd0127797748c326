/*
 * Applies a moderation change to a list of users in a group call and reports the outcome as a
 * toast on viewModel.noticeEvents. Code 0 calls muteAllExcept with userIds, and any other code
 * grants speaking to those users. A success toast carries the count the repository returns. A
 * failure shows the generic error with 0.
 */
package app.groupcall

import app.messaging3.GroupCallRepository
import com.sylisec.omniiasec.R

class ModerationCoroutine(
    private val callId: String,
    private val viewModel: GroupCallViewModel,
    private val userIds: List<String>,
    private val action: Int,
) {

    @Suppress("MoveVariableDeclarationIntoWhen")
    suspend fun run() {
        val action = action

        // 0: mute everyone except the given users, otherwise: grant speaking to the given users
        if (action != 0) {
            val result = GroupCallRepository.grantSpeaking(callId, userIds)
            result.onSuccess { count ->
                viewModel.noticeEvents.tryEmit(ToastEvent(R.string.gc_mod_parole_appliquee, count))
            }
            result.onFailure {
                viewModel.noticeEvents.tryEmit(ToastEvent(R.string.gc_mod_erreur, 0))
            }
        } else {
            val result = GroupCallRepository.muteAllExcept(callId, userIds)
            result.onSuccess { count ->
                viewModel.noticeEvents.tryEmit(ToastEvent(R.string.gc_mod_coupes_appliques, count))
            }
            result.onFailure {
                viewModel.noticeEvents.tryEmit(ToastEvent(R.string.gc_mod_erreur, 0))
            }
        }
    }
}
