package app.call3

import app.tasks3.BackgroundTask
import app.tasks3.BgTasks

// The app-wide call state source that GovChatApp starts once on CallManager.callScope. Each
// function collects one signalling flow into CallCoordinator (through CallEventHandler) and
// returns only when that flow completes.

/** Incoming offers from CallRepository: each one becomes an incoming call. */
suspend fun CallManager.observeIncomingCalls() {
    BgTasks.run(BackgroundTask.CALL_OFFER_COLLECTOR)
}

/** Hang-ups from the peer of the call in progress. */
suspend fun CallManager.observeActiveCall() {
    BgTasks.run(BackgroundTask.CALL_HANGUP_COLLECTOR)
}

/** Calls that expired without an answer. */
suspend fun CallManager.observeEndedCalls() {
    BgTasks.run(BackgroundTask.CALL_TIMEOUT_COLLECTOR)
}

/** The state of the group call room: leaving the room ends the group call. */
suspend fun CallManager.observeGroupCalls() {
    BgTasks.run(BackgroundTask.LIVEKIT_STATE_COLLECTOR)
}
