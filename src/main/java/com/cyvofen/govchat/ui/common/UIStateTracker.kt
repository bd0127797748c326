package com.cyvofen.govchat.ui.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * What the user has on screen: whether the app is in the foreground, which chat is open, and
 * whether a file is being handed to another app to open.
 */
object UIStateTracker {

    /** Id of the chat currently on screen; null when none is open. */
    @Volatile
    var currentChat: String? = null
        private set

    /** True from the moment a file is handed to another app until that launch fails. */
    @Volatile
    var isOpeningFile: Boolean = false
        private set

    @JvmStatic
    fun setCurrentChat(chatId: String?) {
        currentChat = chatId
    }

    @JvmStatic
    fun setOpeningFile(opening: Boolean) {
        isOpeningFile = opening
    }

    /** True while at least one activity of the app is started. */
    @JvmStatic
    fun isAppInForeground(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}
