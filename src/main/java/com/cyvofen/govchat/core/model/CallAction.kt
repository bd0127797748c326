/*
 * Shared string constants for call actions and the keys of values sent with them, so that whoever
 * sends an action and whoever handles it match on the same string.
 */
package com.cyvofen.govchat.core.model

object CallAction {

    /**
     * One-to-one and local call actions; each string is distinct, so a handler can branch on the
     * value.
     */
    const val INCOMING    = "ACTION_INCOMING_CALL"
    const val ANSWER      = "ACTION_ANSWER_CALL"
    const val DECLINE     = "ACTION_DECLINE_CALL"
    const val HANGUP      = "ACTION_HANGUP_CALL"
    const val STOP_LOCAL  = "ACTION_STOP_LOCAL_CALL"
    const val START_OUTGOING = "ACTION_START_OUTGOING_CALL"
    const val RETURN_TO_CALL = "ACTION_RETURN_TO_CALL"

    /**
     * Ad-hoc and group call actions, kept apart from the one-to-one set above.
     */
    const val ADHOC_INCOMING = "ACTION_ADHOC_INCOMING"
    const val ADHOC_ACCEPT   = "ACTION_ADHOC_ACCEPT"
    const val ADHOC_DECLINE  = "ACTION_ADHOC_DECLINE"
    const val GROUP_INCOMING = "ACTION_GROUP_INCOMING"
    const val GROUP_JOINED   = "ACTION_GROUP_JOINED"
    const val GROUP_DECLINE  = "ACTION_GROUP_DECLINE"
    const val GROUP_STOP     = "ACTION_GROUP_STOP"
    const val GROUP_HANGUP   = "ACTION_GROUP_HANGUP"

    /**
     * Keys for values carried alongside an action, such as the target id or whether video is on.
     */
    const val KEY_TARGET_ID   = "EXTRA_TARGET_ID"
    const val KEY_CALLER_NAME = "EXTRA_CALLER_NAME"
    const val KEY_IS_VIDEO    = "EXTRA_IS_VIDEO"
    const val KEY_ADHOC_ID    = "EXTRA_ADHOC_ID"
    const val KEY_GROUP_ID    = "EXTRA_GROUP_ID"
    const val KEY_GROUP_NAME  = "EXTRA_GROUP_NAME"
}
