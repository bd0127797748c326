package com.cyvofen.govchat

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.security3.SessionManager
import com.sylisec.omniiasec.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.AppStartRunner
import standin.CameraStandIn
import standin.NewDevice
import standin.TestServer
import standin.benAddsAna
import standin.changePhone
import standin.openApp
import standin.scanFromSettings
import standin.shows
import standin.signUpWithPassword
import standin.tap
import standin.tapInDialog
import standin.text
import standin.uniqueName
import standin.unlock
import standin.waitFor
import standin.waitForText

/**
 * Linking a second device to an account (the new device is the stand-in standin.NewDevice, since the app has
 * no new device's side): ana, from her settings' linked devices, confirms with her password, scans the new
 * device's QR code and sends it her keys; the device registers and then reads what ben writes to her and what she
 * writes from her phone, and her linked devices list it until she revokes it.
 */
@RunWith(AppStartRunner::class)
class LinkDeviceTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private val tabletName = "Tablette"

    @Test
    fun aDeviceLinkedByItsQrCodeIsListedAndReadsTheMessagesSentToAndByTheAccount() {
        val two = compose.benAddsAna(ana, ben, password)
        var phone = compose.changePhone(two.phone, from = "ben", to = "ana")
        compose.unlock(password)
        val tablet = NewDevice(TestServer.server, tabletName)
        compose.scanFromSettings(tablet.linkUri, password)
        compose.tapInDialog(text(android.R.string.ok))
        compose.waitForText(text(R.string.link_device_success_title))
        assertEquals(2, tablet.deviceId)

        // Back on her linked devices, the tablet is listed.
        compose.tapInDialog(text(android.R.string.ok))
        compose.waitForText(tabletName)

        phone = compose.changePhone(phone, from = "ana", to = "ben")
        compose.unlock(password)
        compose.send(ana, "Bonjour")
        compose.waitUntil(10_000) { "Bonjour" in tablet.received }

        // What she writes back from her phone reaches her tablet too, as the copy of a sent message.
        compose.changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.tap(ben)
        compose.write("Salut")
        compose.waitUntil(10_000) { tablet.received.any { "\"originalContent\":\"Salut\"" in it } }
    }

    /** Once ana revokes her tablet from her linked devices, what ben writes to her reaches her phone alone. */
    @Test
    fun aRevokedDeviceNoLongerReadsTheMessagesSentToTheAccount() {
        val two = compose.benAddsAna(ana, ben, password)
        var phone = compose.changePhone(two.phone, from = "ben", to = "ana")
        compose.unlock(password)
        val tablet = NewDevice(TestServer.server, tabletName)
        compose.scanFromSettings(tablet.linkUri, password)
        compose.tapInDialog(text(android.R.string.ok))
        compose.waitForText(text(R.string.link_device_success_title))
        phone = compose.changePhone(phone, from = "ana", to = "ben")
        compose.unlock(password)
        compose.send(ana, "Un")
        compose.waitUntil(10_000) { "Un" in tablet.received }

        phone = compose.changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.tap(text(R.string.tabs_settings))
        compose.tap(text(R.string.security_linked_devices_item))
        compose.tap(text(R.string.linked_devices_revoke_btn))
        compose.tapInDialog(text(R.string.linked_devices_revoke_btn))
        compose.waitUntil(10_000) { !compose.shows(tabletName) }

        compose.changePhone(phone, from = "ana", to = "ben")
        compose.unlock(password)
        val queued = TestServer.server.queuedFor(two.anaId)
        compose.send(ana, "Deux")
        compose.waitUntil(10_000) { TestServer.server.queuedFor(two.anaId) > queued }
        // ben's app addresses her phone alone now: the server no longer lists the tablet.
        assertEquals(listOf(1), SessionManager.cryptoEngine.getKnownDevicesFor(two.anaId))
        assertEquals(listOf("Un"), tablet.received.toList())
    }

    /** A QR code that is no device's link (its key cut short) is refused before anything is sent; retry scans again. */
    @Test
    fun aQrCodeThatIsNoLinkIsRefused() {
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        val tablet = NewDevice(TestServer.server, tabletName)
        val cut = tablet.linkUri.substringBefore("&device_name").dropLast(8)
        compose.scanFromSettings(cut, password)
        compose.waitForText(text(R.string.link_device_invalid_qr))
        CameraStandIn.picture = null
        compose.tapInDialog(text(R.string.link_device_retry))
        compose.waitForText(text(R.string.invite_scanner_hint))
        assertNull(tablet.deviceId)
    }

    /** A device put away before ana sends it her keys is offline to the relay: the link fails and says so. */
    @Test
    fun aDeviceThatStoppedWaitingIsReportedOffline() {
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        val tablet = NewDevice(TestServer.server, tabletName)
        tablet.leave()
        compose.waitUntil(10_000) { !TestServer.server.awaitsProvisioning(tablet.uuid) }
        compose.scanFromSettings(tablet.linkUri, password)
        compose.tapInDialog(text(android.R.string.ok))
        compose.waitForText(text(R.string.link_device_peer_offline))
        assertFalse(compose.shows(text(R.string.link_device_success_title)))
        assertNull(tablet.deviceId)
    }

    /** A device that took the keys but never registers leaves the link waiting: two minutes on, it fails as timed out. */
    @Test
    fun aLinkThatTheDeviceNeverCompletesTimesOut() {
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        val tablet = NewDevice(TestServer.server, tabletName).apply { registers = false }
        compose.scanFromSettings(tablet.linkUri, password)
        compose.tapInDialog(text(android.R.string.ok))
        compose.waitForText(text(R.string.link_device_awaiting))
        // Its two minutes pass, counted from the push of the keys.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
            compose.shows(text(R.string.link_device_awaiting_timeout))
        }
        assertNull(tablet.deviceId)
    }

    /** Linking asks for the account's password first: a wrong one is marked wrong and the scanner stays closed. */
    @Test
    fun aWrongPasswordKeepsTheScannerClosed() {
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        compose.tap(text(R.string.tabs_settings))
        compose.tap(text(R.string.security_linked_devices_item))
        compose.tap(text(R.string.link_device_cta))
        compose.waitForText(text(R.string.link_device_reauth_password_title))
        compose.onNode(hasSetTextAction()).performTextReplacement(password.reversed())
        compose.tapInDialog(text(android.R.string.ok))
        compose.waitFor(SemanticsMatcher.keyIsDefined(SemanticsProperties.Error), "The password marked wrong")
        assertFalse(compose.shows(text(R.string.invite_scanner_hint)))
        assertTrue(compose.shows(text(R.string.link_device_reauth_password_title)))
    }

    /** From home, opens [to]'s chat and sends [message]. */
    private fun ComposeTestRule.send(to: String, message: String) {
        tap(text(R.string.home_new_chat))
        tap(to)
        write(message)
    }

    /** In the open chat, sends [message]. */
    private fun ComposeTestRule.write(message: String) {
        waitFor(hasSetTextAction(), "The message field")
        onNode(hasSetTextAction()).performTextReplacement(message)
        onNode(hasContentDescription(text(R.string.chat_cd_send))).performClick()
    }
}
