package app.service

import app.call5.CallViewModel
import app.calls.coroutines.BranchingFlowCollector
import app.groupcall.GroupCallViewModel
import app.messaging3.AdhocCallRepo

/**
 * Root-level call task, started once by the app's root composable: when the server upgrades the
 * current one-to-one call to an ad-hoc group call (ADHOC_CALL_UPGRADE, posted by SignalCollector),
 * the group call view model joins the new room and the one-to-one call flow goes back to IDLE.
 * Collects until the calling scope is cancelled.
 */
object CallEventTask {

    suspend fun run(callViewModel: CallViewModel, groupCallViewModel: GroupCallViewModel) {
        AdhocCallRepo.callDeclined.collect(BranchingFlowCollector(9, groupCallViewModel, callViewModel))
    }
}
