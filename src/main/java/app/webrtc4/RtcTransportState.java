/*
 * Mutable holder grouping an SDP observer and session, an ICE candidate queue and observer, and a
 * data channel queue and observer. Every field is public and starts null.
 */
package app.webrtc4;

import app.call.flow.FlowObserver;
import app.call.flow.SdpFlowObserver;

import gj.SessionHolder;
import gj.SignalQueue;

public final class RtcTransportState {
   public SdpFlowObserver sdpObserver;
   public SessionHolder sdpSession;
   public SignalQueue iceCandidates;
   public FlowObserver iceObserver;
   public SignalQueue dataChannels;
   public FlowObserver dataObserver;
}
