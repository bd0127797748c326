package app.callbacks

import android.net.Uri
import androidx.lifecycle.viewModelScope
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.call.StateHolder
*/
import audio.CallAudioManager
import app.call5.CallViewModel
import app.call5.WaitingGroupCall
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.collections.CollectionQueries
import app.collections.SetOperations
*/
import app.contacts.NameResolver
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.dispatch.MutableState
import app.dispatch.MutableValueState
*/
import androidx.compose.runtime.State
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.dispatch.ValueHolder
import app.events.DispatchEvent
import app.flowops.ValueSupersededException
*/
import app.groupcall.GroupCallViewModel
import app.groupcall.WaitingCallInfo
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.indication.InteractionIndicator
import app.messaging.Added
import app.messaging.Dismissed
import app.messaging.Event
import app.messaging.Muted
import app.messaging.Pinned
import app.messaging.Removed
import app.messaging.Unpinned
import app.messaging.Updated
*/
import androidx.navigation.NavHostController as AppNavigator
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.participant.CallFlowOptions
import app.participant.CallParticipant
*/
import app.call6.PendingCallHolder
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.publication.PublicationInfo
import app.rtc.TrackFeature
*/
import app.ralmero.SecureDatabase
import app.service.CallLauncher
import app.security3.SessionManager
import com.cyvofen.govchat.core.model.CallFlowState
import com.cyvofen.govchat.data.remote.model.GroupCallInfoDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
/* Library code that R8 merged here, not built (the library's own copy runs):
import livekit.LivekitRtc.SignalRequest
import livekit.LivekitRtc.UpdateLocalAudioTrack
*/

/**
 * The kind selects the branch, and each branch casts payload, owner and source to its own types. A
 * mismatch throws ClassCastException on the first emit.
 */
class CallEventCollector(

   val payload: Any?,
   val owner: Any?,
   val source: Any?,
   val kind: Int

) : FlowCollector<Any?> {

   /* Library code that R8 merged here, not built (the library's own copy runs):
   /**
    * This fixes kind to 5, so emit takes the else branch.
    */
   constructor(
      source: MutableState<*>,
      payload: MutableState<*>,
      owner: ValueHolder
   ) : this(payload = payload, owner = owner, source = source, kind = 5)
   */

   override suspend fun emit(
      value: Any?
   ) {
      when (this.kind) {
         /* Library code that R8 merged here, not built (the library's own copy runs):
         0 -> {
            // A false value gives false without calling the predicate. A true value lets the
            // predicate decide from the current and target states.
            val booleanValue = value as Boolean
            val stateHolder = owner as StateHolder
            (payload as MutableValueState<Boolean>).value = if (booleanValue) {
               ((source as MutableState<*>).value as (Any?, Any?) -> Any?)
                  .invoke(stateHolder.transition.currentState(), stateHolder.targetState.value) as Boolean
            } else {
               false
            }
         }
         1 -> {
            val trackFeatures = value as Set<TrackFeature>
            val engine = (payload as CallParticipant).engine
            val publicationSid = ((owner as Ref.ObjectRef<*>).element as PublicationInfo).sid
            val flowOptions = source as CallFlowOptions

            // The result is the incoming features plus TF_NO_DTX when DTX is off, and
            // TF_PRECONNECT_BUFFER when that option is on. For example, {} with DTX off and
            // preconnect on gives {TF_NO_DTX, TF_PRECONNECT_BUFFER}.
            val features = LinkedHashSet<TrackFeature>()
            if (!flowOptions.dtxEnabled) features.add(TrackFeature.TF_NO_DTX)
            if (flowOptions.preconnectBufferEnabled) features.add(TrackFeature.TF_PRECONNECT_BUFFER)
            val allFeatures = SetOperations.plus(trackFeatures, features)

            engine.a.sendRequest(SignalRequest.newBuilder()
               .setUpdateAudioTrack(UpdateLocalAudioTrack.newBuilder()
                  .setTrackSid(publicationSid)
                  .addAllFeatures(allFeatures)
                  .build())
               .build())
         }
         2 -> {

            val event = value as Event

            val events = payload as java.util.ArrayList<Event>
            // The list is changed in place. Removals match event.original, and Updated adds the
            // new event without removing its original.
            when (event) {
               is Added -> events.add(event)
               is Removed -> events.remove(event.original)
               is Updated -> events.add(event)
               is Dismissed -> events.remove(event.original)
               is Pinned -> events.add(event)
               is Unpinned -> events.remove(event.original)
               is Muted -> events.remove(event.original)
            }

            // This is null when the list is empty, and handleInteraction still receives it.
            val latest = CollectionQueries.latest(events) as Event?

            val scope = owner as CoroutineScope
            val indicator = source as InteractionIndicator

            scope.launch {
               indicator.handleInteraction(latest)
            }
         }
         3 -> {
            // Cancels the work started for the previous value and waits for it before starting the new one
            val jobRef = payload as Ref.ObjectRef<Job?>
            val previous = jobRef.element
            if (previous != null) {
               previous.cancel(ValueSupersededException())
               previous.join()
            }
            val scope = owner as CoroutineScope
            val block = source as suspend (Any?) -> Unit
            // UNDISPATCHED runs the block on this thread up to its first suspension, so the new
            // job is stored in jobRef before emit returns and the next value always finds it.
            jobRef.element = scope.launch(start = CoroutineStart.UNDISPATCHED) {
               block(value)
            }
         }
         */
         4 -> {

            val groupCallInfo = value as GroupCallInfoDTO

            val navigator = payload as AppNavigator

            groupCallInfo.groupId

            groupCallInfo.isVideo

            val currentUserId = SessionManager.currentUserId

            // A call whose only participant is the current user is ignored. For example, [me] is
            // skipped, while [me, other] or [other] goes on.
            if (groupCallInfo.participants.size != 1 || !groupCallInfo.participants.contains(currentUserId)) {

               val backStack = navigator.currentBackStack.value

               val context = navigator.context

               val entry = backStack.lastOrNull()

               val currentRoute = if (entry != null) entry.destination.route as String? else null

               // When either call screen is already showing, the event is dropped, so an incoming
               // call never replaces a call screen.
               val inCallRoute = (currentRoute != null && currentRoute.contains("group_call", false))
                  || (currentRoute != null && currentRoute.contains("incoming_group_call", false))

               when {
                  !inCallRoute -> {

                     // A failed name lookup falls back to "Groupe". The caller falls back to an
                     // empty string, also when there are no participants.
                     val groupName = try { NameResolver.resolveDisplayName(groupCallInfo.groupId, true) } catch (_: Exception) { "Groupe" }

                     // The group name is a path segment of the navigation route; Uri.encode escapes spaces as %20 where URLEncoder writes '+'
                     val encodedGroupName = Uri.encode(groupName)

                     val isVideo = groupCallInfo.isVideo

                     val caller = try {
                        if (groupCallInfo.participants.isNotEmpty()) NameResolver.resolveDisplayName(groupCallInfo.participants.first() as String, false) else ""
                     } catch (_: Exception) { "" }

                     // While the secure database is not ready, or the gate that opens it still shows
                     // (the unlock's navigation to home would drop a screen opened over it), the call
                     // is stored for later and only the incoming-call UI is raised, with no navigation.
                     if (!SecureDatabase.isOpen() || currentRoute?.startsWith("gate_") == true) {

                        PendingCallHolder.startGroup(groupCallInfo.groupId, groupName, caller, isVideo)
                        CallLauncher.showIncomingGroupCall(context, groupCallInfo.groupId, groupName, caller, isVideo)
                     } else if (listOf(CallFlowState.ACTIVE, CallFlowState.OUTGOING)
                           .contains((source as State<*>).value as CallFlowState)) {
                        val callViewModel = owner as CallViewModel
                        val groupId = groupCallInfo.groupId

                        callViewModel.waitingGroupCall.value = WaitingGroupCall(groupId, groupName, caller, isVideo)
                        CallAudioManager.getInstance(callViewModel.appContext()).playCallWaitingTone()
                        callViewModel.vibrate()
                        callViewModel.waitingCallJob?.cancel()
                        callViewModel.waitingCallJob = callViewModel.viewModelScope.launch {
                           callViewModel.expireWaitingGroupCall()
                        }

                     } else if (GroupCallViewModel.activeGroupIdFlow.value != null) {

                        val waitingCallInfo = WaitingCallInfo(true, groupCallInfo.groupId, groupName, caller, isVideo)
                        GroupCallViewModel.incomingCalls.tryEmit(waitingCallInfo)
                     } else {
                        CallLauncher.showIncomingGroupCall(context, groupCallInfo.groupId, groupName, caller, isVideo)

                        // The route segments are group id, encoded group name and the video flag.
                        navigator.navigate("incoming_group_call/${groupCallInfo.groupId}/$encodedGroupName/$isVideo") { }
                     }
                  }
               }
            }
         }

         /* Library code that R8 merged here, not built (the library's own copy runs):
         else -> {
            // Nothing happens unless the source list holds more than one element.
            val event = value as DispatchEvent
            if (((source as MutableState<*>).value as List<*>).size > 1) {

               (payload as MutableState<Boolean>).value = true

               (owner as ValueHolder).update(event.data)
            }
         }
         */
      }
   }
}
