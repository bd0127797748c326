package app.callsupport;

import app.ui2.MiscLambda;

import kotlin.jvm.functions.Function1;

public final class P2pCallController {

    public boolean answered;
    public boolean connected;
    public boolean failed;
    public boolean ended;
    public final Function1 bridge = new MiscLambda(8);

    // Runs only once; reports a failure if the call was answered or failed but never connected.
    public final synchronized void end() {
        if (this.ended) {
            return;
        }
        // Set before reporting, so a repeated or concurrent call returns early and the failure is
        // sent at most once.
        this.ended = true;
        if (!this.connected && (this.answered || this.failed)) {
            this.bridge.invoke("call_p2p_echecs");
        }
    }

    /**
     * Unlike end, this has no ended guard, so every call reports an attempt.
     */
    public final synchronized void start() {
        this.bridge.invoke("call_p2p_tentes");
    }
}
