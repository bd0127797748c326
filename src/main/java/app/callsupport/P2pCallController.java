package app.callsupport;

import app.ui2.MiscLambda;

import functions.OneArgFunction;

public final class P2pCallController {

    public boolean callActive;
    public boolean callAnswered;
    public boolean callRinging;
    public boolean ended;
    public final OneArgFunction bridge = new MiscLambda(8);

    // Runs only once; reports a failure if the call was active or ringing but never answered.
    public final synchronized void endCall() {
        if (this.ended) {
            return;
        }
        // Set before reporting, so a repeated or concurrent call returns early and the failure is
        // sent at most once.
        this.ended = true;
        if (!this.callAnswered && (this.callActive || this.callRinging)) {
            this.bridge.invoke("call_p2p_echecs");
        }
    }

    /**
     * Unlike endCall, this has no ended guard, so every call reports an attempt.
     */
    public final synchronized void rejectCall() {
        this.bridge.invoke("call_p2p_tentes");
    }
}
