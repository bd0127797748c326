/*
 * Checks ServerInfoDTO's verdicts against an installed version of 1.1.7: updateAvailable reads
 * latestVersion, and updateRequired reads minVersion.
 */
package com.cyvofen.govchat.data.remote.model

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The version rules that decide whether the update banner or the forced-update screen shows. */
class ServerInfoDTOTest {

    @Test
    fun versionsCompareByNumberAndIgnoreAPrefixASuffixAndTrailingZeros() {
        // The parts compare as numbers: 10 beats 7, where comparing the text would rank "1.1.10"
        // below "1.1.7".
        assertTrue(ServerInfoDTO(latestVersion = "1.1.10").updateAvailable("1.1.7"))
        assertFalse(ServerInfoDTO(latestVersion = "v1.1.7-beta").updateAvailable("1.1.7"))
        assertTrue(ServerInfoDTO(minVersion = "1.2").updateRequired("1.1.7"))
        assertFalse(ServerInfoDTO(minVersion = "1.1.7.0").updateRequired("1.1.7"))
    }

    @Test
    fun anUnreadableOrMissingVersionNeitherOffersNorForcesAnUpdate() {
        assertFalse(ServerInfoDTO(latestVersion = "1.x", minVersion = "2.x").updateAvailable("1.1.7"))
        assertFalse(ServerInfoDTO(latestVersion = "1.x", minVersion = "2.x").updateRequired("1.1.7"))
        assertFalse(ServerInfoDTO().updateRequired("1.1.7"))
    }
}
