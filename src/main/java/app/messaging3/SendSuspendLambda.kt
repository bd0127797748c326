/*
 * Suspend wrappers that forward a device id, target and payload unchanged to ChatFlows' per-device
 * send and broadcast.
 */
package app.messaging3

internal suspend fun sendToDeviceLambda(
    deviceId: Int,
    targetId: String,
    payload: String) {

    ChatFlows.sendToDevice(deviceId, targetId, payload)
}

internal suspend fun broadcastToDeviceLambda(
    deviceId: Int,
    targetId: String,
    payload: String) {

    ChatFlows.broadcastToDevice(deviceId, targetId, payload)
}
