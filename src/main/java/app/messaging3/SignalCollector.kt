/*
 * Routes incoming signal maps to call and sync repositories according to the collector's kind.
 * Each of the four shared companion instances serves one kind. Kind 0 handles ad hoc call
 * messages, and 1 passes every value to CallRepository.handleSignal. Kind 2 handles group call
 * messages, and 3 forwards only MESSAGE and SYSTEM signals to SyncRepository. Handlers update
 * shared call state, refresh the authorized members in CallE2EEKeyManager and emit results onto
 * repository flows.
 */
package app.messaging3

import com.cyvofen.govchat.core.model.SignalType
import com.cyvofen.govchat.security.protocol.CallE2EEKeyManager
import kotlinx.coroutines.flow.FlowCollector

class SignalCollector(private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The value must be a map, or the cast throws out of emit. Unknown types and
                // messages that fail to parse are ignored.
                val message = value as Map<String, Any>
                when (message["type"] as? String) {
                    "ADHOC_CALL_INVITE" -> AdhocCallRepo.parseAdhocCallInfo(message)?.let { 
                        AdhocCallRepo.mutableEvents.tryEmit(it) 
                    }
                    
                    "ADHOC_CALL_PENDING" -> AdhocCallRepo.parseAdhocCallInfo(message)?.let { 
                        AdhocCallRepo.activeAdhocIdState.value = it.adhocId
                        AdhocCallRepo.mutableCallEnded.tryEmit(it)
                    }
                    
                    "ADHOC_CALL_UPGRADE" -> AdhocCallRepo.parseAdhocCallInfo(message)?.let { 
                        AdhocCallRepo.activeCallState.value = it
                        CallE2EEKeyManager.setAuthorizedMembers(it.roomName, it.participants)
                        AdhocCallRepo.mutableCallDeclined.tryEmit(it)
                    }
                    
                    "ADHOC_CALL_UPDATE" -> AdhocCallRepo.parseAdhocCallInfo(message)?.let { 
                        // An update may omit the room. A blank roomName with an active room "r1"
                        // authorizes members for "r1", and with no active call for "".
                        val effectiveRoomName = if (!it.roomName.isNullOrBlank()) it.roomName else AdhocCallRepo.activeCallState.value?.roomName ?: ""
                        CallE2EEKeyManager.setAuthorizedMembers(effectiveRoomName, it.participants)
                        AdhocCallRepo.mutableCallLeft.tryEmit(it) 
                    }
                    
                    "ADHOC_CALL_END" -> AdhocCallRepo.parseAdhocCallInfo(message)?.let { 
                        // Local state is cleared when the ended id matches either the pending id
                        // or the active call's id. The id is emitted in every case, even for calls
                        // never tracked here.
                        if (AdhocCallRepo.activeAdhocIdState.value == it.adhocId) {
                            AdhocCallRepo.activeCallState.value = null
                            AdhocCallRepo.activeAdhocIdState.value = null
                        } else if (AdhocCallRepo.activeCallState.value?.adhocId == it.adhocId) {
                            AdhocCallRepo.activeCallState.value = null
                            AdhocCallRepo.activeAdhocIdState.value = null
                        }
                        AdhocCallRepo.mutableInviteSent.tryEmit(it.adhocId)
                    }

                    "ADHOC_CALL_DECLINED" -> AdhocCallRepo.parseAdhocCallInfo(message)?.let { 
                        // A decline clears only the pending id and leaves any active call in
                        // place.
                        if (AdhocCallRepo.activeAdhocIdState.value == it.adhocId) {
                            AdhocCallRepo.activeAdhocIdState.value = null
                        }
                        AdhocCallRepo.mutableCallJoined.tryEmit(it.adhocId) 
                    }
                }
            }
            1 -> {
                CallRepository.handleSignal(value as Map<String, Any?>)
            }
            2 -> {
                val message = value as Map<String, Any>
                when (message["type"] as? String) {
                    "GROUP_CALL_START" -> GroupCallRepository.parseGroupCallInfo(message)?.let { info ->
                        GroupCallRepository.activeCalls.value = GroupCallRepository.activeCalls.value + (info.groupId to info.roomName)
                        GroupCallRepository.groupEvents.tryEmit(info)
                    }

                    "GROUP_CALL_END" -> {
                        // Without a string groupId the whole signal is dropped, since return
                        // leaves emit.
                        val groupId = message["groupId"] as? String ?: return
                        if (GroupCallRepository.currentGroupCall.value?.groupId == groupId) {
                            GroupCallRepository.currentGroupCall.value = null
                        }
                        GroupCallRepository.activeCalls.value = GroupCallRepository.activeCalls.value - groupId
                        GroupCallRepository.statusEvents.tryEmit(groupId)
                    }

                    "GROUP_CALL_JOIN" -> GroupCallRepository.parseGroupCallInfo(message)?.let { info ->
                        GroupCallRepository.currentGroupCall.value = info
                        CallE2EEKeyManager.setAuthorizedMembers(info.roomName, info.participants)
                    }

                    "GROUP_CALL_UPDATE" -> GroupCallRepository.parseGroupCallInfo(message)?.let { info ->
                            val current = GroupCallRepository.currentGroupCall.value
                            if (current != null && current.groupId == info.groupId) {
                                // Only the participant list is copied, and only for the same
                                // group. Updates for other groups still refresh key members and
                                // are emitted.
                                GroupCallRepository.currentGroupCall.value = current.copy(participants = info.participants)
                            }
                            val effectiveRoomName = if (info.roomName.isNullOrBlank()) (current?.roomName ?: "") else info.roomName
                            CallE2EEKeyManager.setAuthorizedMembers(effectiveRoomName, info.participants)
                            GroupCallRepository.extraEvents.tryEmit(info)
                        }
                }
            }
            else -> {
                val signal = value as Map<String, Any>
                val type = signal["type"]
                // Other signal types on this stream are dropped.
                if (type == SignalType.MESSAGE.value || type == SignalType.SYSTEM.value) {
                    SyncRepository.handleSyncSignal(signal)
                }
            }
        }
    }
    
    /**
     * One shared instance per kind. JvmField exposes each as a static field to Java callers.
     */
    companion object {
        @JvmField
        val messageSignals = SignalCollector(3)
        @JvmField
        val groupSignals = SignalCollector(2)
        @JvmField
        val relaySignals = SignalCollector(1)
        @JvmField
        val adhocSignals = SignalCollector(0)
    }
}
