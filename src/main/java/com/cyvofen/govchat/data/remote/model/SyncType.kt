/*
 * Holds the string tags that name each kind of multi-device sync message; code checking a
 * message's type must match these exact uppercase values.
 */
package com.cyvofen.govchat.data.remote.model

/**
 * Constants for multi-device sync message types.
 */
object SyncType {
    /**
     * Each value equals its constant's own name, so the tag string and the identifier always
     * agree.
     */
    const val READ = "READ"
    const val SENT = "SENT"
    const val BLOCKED = "BLOCKED"
    const val VERIFIED = "VERIFIED"
    const val CALL_TAKEN = "CALL_TAKEN"
    const val CONFIGURATION = "CONFIGURATION"
    const val GROUPS = "GROUPS"
    const val CONTACTS = "CONTACTS"
    const val MESSAGE_REQUEST_RESPONSE = "MESSAGE_REQUEST_RESPONSE"
    const val FETCH_LATEST = "FETCH_LATEST"
    const val MESSAGE_DELETED = "MESSAGE_DELETED"
    const val VIEW_ONCE_OPEN = "VIEW_ONCE_OPEN"
    const val REQUEST = "REQUEST"
    const val CONTACT_UPDATE = "CONTACT_UPDATE"
    const val RETRY = "RETRY"
}
