/*
 * Request body carrying the user IDs to add as members.
 */
package com.cyvofen.govchat.data.remote.model

data class AddMemberRequest(val userIds: List<String>)
