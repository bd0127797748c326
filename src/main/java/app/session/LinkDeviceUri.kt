/*
 * Holds link-device data: a provisioning UUID, an optional device name and a public key byte
 * array. Equality, hashing and toString are overridden so the array is compared and printed by
 * content, not by reference.
 */
package app.session

data class LinkDeviceUri(
    val provisioningUuid: String,
    val deviceName: String?,
    val ephemeralPublicKey: ByteArray
) {

    /**
     * Without contentEquals, two instances holding equal key bytes in separate arrays would
     * compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkDeviceUri) return false
        return provisioningUuid == other.provisioningUuid &&
            ephemeralPublicKey.contentEquals(other.ephemeralPublicKey) &&
            deviceName == other.deviceName
    }

    /**
     * Uses the same three fields as equals, so equal instances hash equally.
     */
    override fun hashCode(): Int {
        var result = provisioningUuid.hashCode()
        result = 31 * result + ephemeralPublicKey.contentHashCode()
        result = 31 * result + (deviceName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LinkDeviceUri(provisioningUuid=$provisioningUuid, ephemeralPublicKey=" +
            "${ephemeralPublicKey.contentToString()}, deviceName=$deviceName)"
    }

    companion object {
        /** Matches a UUID in its canonical 8-4-4-4-12 hex form. */
        @JvmField
        val UUID_REGEX = Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")
    }
}
