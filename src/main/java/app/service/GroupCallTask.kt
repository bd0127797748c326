package app.service

import app.groupcall.GroupCallViewModel

/**
 * Joins an ad-hoc group call that the user accepted before the app was unlocked: the server adds
 * the user to the call, then the group call view model joins its room.
 */
object GroupCallTask {

    suspend fun join(adhocId: String, groupCallViewModel: GroupCallViewModel) {
        groupCallViewModel.acceptAdHocInvitation(adhocId)
    }
}
