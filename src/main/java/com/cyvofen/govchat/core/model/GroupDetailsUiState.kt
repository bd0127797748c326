/*
 * Holds an immutable snapshot of a group's details screen: owner, members, a role map, contacts
 * that could be added, a loading flag and an optional user message.
 */
package com.cyvofen.govchat.core.model

import calls.NiveauAppel

/**
 * Every field has a default, so constructing it with no arguments gives an empty state.
 */
data class GroupDetailsUiState(
    val groupId: String = "",
    val groupName: String = "",
    val ownerId: String = "",
    val memberCount: Int = 0,
    val members: List<ContactUI> = emptyList(),
    val memberRoles: Map<String, String> = emptyMap(),
    val availableContacts: List<ContactUI> = emptyList(),
    val isLoading: Boolean = false,
    val isCurrentUserOwner: Boolean = false,
    val isCurrentUserAdmin: Boolean = false,
    val niveauAppel: NiveauAppel = NiveauAppel.TOUS,
    val userMessage: String? = null
)
