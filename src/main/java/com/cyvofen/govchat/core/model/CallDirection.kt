/*
 * Three call directions, where Missed sits beside Outgoing and Incoming.
 */
package com.cyvofen.govchat.core.model

enum class CallDirection { Outgoing, Incoming, Missed }
