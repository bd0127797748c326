/*
 * Holds a Gson-mapped sync payload: a required syncType string plus fifteen optional payload
 * objects, each of a separate model type. Every property is bound to the JSON key in its
 * SerializedName annotation. Renaming a Kotlin property therefore leaves the wire format
 * unchanged, but changing an annotation string breaks matching with existing JSON.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Only syncType has no default. Every payload defaults to null, so a constructor call may pass any
 * subset of them, and payload keys absent from the JSON stay null.
 */
data class SyncMessage(
    @SerializedName("syncType")
    val syncType: String,
    
    @SerializedName("sent")
    val sent: SyncSent? = null,
    
    @SerializedName("read")
    val read: SyncRead? = null,
    
    @SerializedName("configuration")
    val configuration: SyncConfiguration? = null,
    
    @SerializedName("blocked")
    val blocked: SyncBlocked? = null,
    
    @SerializedName("verified")
    val verified: SyncVerified? = null,
    
    @SerializedName("request")
    val request: SyncRequest? = null,
    
    @SerializedName("contacts")
    val contacts: SyncContacts? = null,
    
    @SerializedName("groups")
    val groups: SyncGroups? = null,
    
    @SerializedName("messageDeleted")
    val messageDeleted: SyncMessageDeleted? = null,
    
    @SerializedName("messageRequestResponse")
    val messageRequestResponse: SyncMessageRequestResponse? = null,
    
    @SerializedName("fetchLatest")
    val fetchLatest: SyncFetchLatest? = null,
    
    @SerializedName("viewOnceOpen")
    val viewOnceOpen: SyncViewOnceOpen? = null,
    
    @SerializedName("contactUpdate")
    val contactUpdate: SyncContactUpdate? = null,
    
    @SerializedName("callTaken")
    val callTaken: SyncCallTaken? = null,
    
    @SerializedName("retry")
    val retry: SyncRetry? = null
)
