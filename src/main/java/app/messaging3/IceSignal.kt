/*
 * Carries one ICE candidate string and the device that sent it.
 */
package app.messaging3

data class IceSignal(val candidate: String, val senderDeviceId: Int)
