/*
 * Carries an SDP answer, its sender device, and a preconnect flag.
 */
package app.messaging3

data class AnswerSignal(val sdp: String, val senderDeviceId: Int, val preconnect: Boolean)
