/*
 * Holds a device id and name as one immutable value whose equality, hash and text form all use
 * both fields, so two events for the same device compare equal.
 */
package app.messaging3

class LinkingCompleteEvent {
    val mDeviceId: Int
    val mDeviceName: String

    constructor(deviceId: Int, deviceName: String) {
        this.mDeviceId = deviceId
        this.mDeviceName = deviceName
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LinkingCompleteEvent) {
            return false
        }
        val typedOther = other as LinkingCompleteEvent
        return mDeviceId == typedOther.mDeviceId
                && mDeviceName == typedOther.mDeviceName
    }

    /**
     * Id hash times 31 plus name hash, which stays consistent with equals.
     */
    override fun hashCode(): Int {
        return 31 * mDeviceId.hashCode() + mDeviceName.hashCode()
    }

    override fun toString(): String {
        return "LinkingCompleteEvent(deviceId=$mDeviceId, deviceName=$mDeviceName)"
    }
}
