/*
 * Row data for a linked device, with primary, current-device and revoking flags.
 */
package app.security

data class LinkedDeviceItem(
    val deviceId: Int,
    val deviceName: String,
    val platform: String,
    val createdAt: String,
    val lastSeenAt: String,
    val isPrimary: Boolean,
    val isCurrentDevice: Boolean,
    val isRevoking: Boolean
)
