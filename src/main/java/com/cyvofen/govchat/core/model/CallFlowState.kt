/*
 * Six call-flow states, including a call taken on another device.
 */
package com.cyvofen.govchat.core.model

enum class CallFlowState { IDLE, INCOMING, OUTGOING, ACTIVE, ENDING, TAKEN_ON_OTHER_DEVICE }
