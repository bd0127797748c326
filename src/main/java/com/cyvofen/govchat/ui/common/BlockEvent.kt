package com.cyvofen.govchat.ui.common

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Block-list changes, told to every screen that shows a contact's blocked state. */
sealed class BlockEvent {

    /** The contact was blocked (isBlocked true) or unblocked (false). */
    data class BlockChanged(val contactId: String, val isBlocked: Boolean) : BlockEvent()

    companion object {
        private val mutableEvents = MutableSharedFlow<BlockChanged>(extraBufferCapacity = 16)

        /** Changes as they happen; a collector sees only those emitted after it started. */
        @JvmStatic
        val events: SharedFlow<BlockChanged> = mutableEvents.asSharedFlow()

        @JvmStatic
        suspend fun emit(contactId: String, isBlocked: Boolean) {
            mutableEvents.emit(BlockChanged(contactId, isBlocked))
        }
    }
}
