/*
 * Reacts to values emitted by a call-related flow and picks its behaviour from the id given at
 * construction. With id 0, each emitted WaitingGroupCall starts the call intent, joins that group
 * call and starts listening. Any other id treats each value as a WaitingCallInfo and either joins
 * a group call or accepts a one-to-one call. Every emit finishes without suspending.
 */
package app.navigation;

import android.content.Context;

import app.call5.CallViewModel;

import app.call5.WaitingGroupCall;

import app.callservice.CallIntentSender;

import app.groupcall.GroupCallViewModel;

import app.groupcall.WaitingCallInfo;

import com.cyvofen.govchat.core.services.CallService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class EventFlowCollector implements FlowCollector {
    /**
     * Only 0 has its own branch, and every other value takes the default branch. Emitted objects
     * must therefore match the type their branch casts to, or emit throws ClassCastException.
     */
    public final int id;
    public final Context context;
    public final GroupCallViewModel groupCallViewModel;
    public final CallViewModel callViewModel;

    public EventFlowCollector(Context context, GroupCallViewModel groupCallViewModel, CallViewModel callViewModel, int i) {
        this.id = i;
        this.context = context;
        this.groupCallViewModel = groupCallViewModel;
        this.callViewModel = callViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        CallViewModel callViewModel = this.callViewModel;
        GroupCallViewModel groupCallViewModel = this.groupCallViewModel;
        Context context = this.context;
        switch (this.id) {
            case 0:
                WaitingGroupCall waitingGroupCall = (WaitingGroupCall) obj;
                MutableSharedFlow hangupEvents = CallService.hangupEvents;
                // The call intent is started before the group call, and listening starts only
                // after joinGroupCall returns.
                CallIntentSender.start(context);
                groupCallViewModel.joinGroupCall(waitingGroupCall.getGroupId(), waitingGroupCall.getGroupName());
                callViewModel.startListening(context);
                break;
            default:
                WaitingCallInfo waitingCallInfo = (WaitingCallInfo) obj;
                // A group call is joined; a one-to-one call is answered.
                if (waitingCallInfo.isGroup()) {
                    MutableSharedFlow hangupEvents2 = CallService.hangupEvents;
                    CallIntentSender.start(context);
                    // The target id and display name take the place of the group id and group name
                    // used in the id 0 branch.
                    groupCallViewModel.joinGroupCall(waitingCallInfo.getTargetId(), waitingCallInfo.getDisplayName());
                } else {
                    // Only the video flag from the waiting call is passed on when answering.
                    callViewModel.acceptCall(waitingCallInfo.isVideo());
                }
                break;
        }
        // Both branches finish synchronously, so the collector never returns COROUTINE_SUSPENDED.
        return unit;
    }
}
