/*
 * Signs up, picks the YubiKey as the database lock and plugs in a key, then restarts the app and
 * tries a second key before the first one again. Each key is a UsbDevice put on Robolectric's
 * UsbManager shadow and announced by an attach broadcast. Just before that, plugIn sets the key's
 * slot2Secret on YubiOtpSession. Only one secret is set at a time, so plugging another key
 * replaces the earlier one. The second key's secret differs from the first, so it cannot open the
 * database that the first key locked.
 */
package com.cyvofen.govchat

import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.ralmero.SecureDatabase
import com.sylisec.omniiasec.R
import com.yubico.yubikit.yubiotp.YubiOtpSession
import java.util.UUID
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.AppStartRunner
import standin.openApp
import standin.restartApp
import standin.signUp
import standin.tap
import standin.text
import standin.type
import standin.waitForText

/** A YubiKey as the lock of the local database, run from MainActivity through the screens. */
@RunWith(AppStartRunner::class)
class YubiKeyTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: GovChatApp = ApplicationProvider.getApplicationContext()
    private val usb = app.getSystemService(Context.USB_SERVICE) as UsbManager
    /**
     * Eight characters of a random UUID give each run a fresh pseudonym to sign up with.
     */
    private val pseudonym = "yves-" + UUID.randomUUID().toString().take(8)
    private val password = "Secret123!"

    /** A key as the phone's USB stack sees it: Yubico's vendor id and the HID interface of its OTP application. */
    private class Key(name: String, serial: String, val slot2Secret: ByteArray) {
        private val otp = UsbInterface(0, 0, "OTP", 3, 1, 1).apply { setEndpoints(emptyArray()) }
        private val configuration = UsbConfiguration(1, "", 0x80, 50).apply { setInterfaces(arrayOf(otp)) }
        val device: UsbDevice = UsbDevice.Builder(
            name, 0x1050, 0x0407, 0, 0, 0, "Yubico", "YubiKey OTP+FIDO+CCID", "5.43",
            arrayOf(configuration), serial, false, false, false, false, false,
        ).build(object : IUsbSerialReader.Stub() {
            // Returns the same serial whatever package asks for it.
            override fun getSerial(packageName: String) = serial
        })
    }

    /**
     * The two keys differ in device path, serial and secret: bytes 0 to 19 here, 1 to 20 for
     * otherKey.
     */
    private val myKey = Key("/dev/bus/usb/001/002", "10000001", ByteArray(20) { it.toByte() })
    private val otherKey = Key("/dev/bus/usb/001/003", "10000002", ByteArray(20) { (it + 1).toByte() })

    /** The key goes into the phone's port (the user allows the app to use it) and the system announces it. */
    private fun plugIn(key: Key) {
        // The secret is set before the device is added or announced, so the attach that follows
        // goes with this key's secret.
        YubiOtpSession.setSlot2Secret(key.slot2Secret)
        shadowOf(usb).addOrUpdateUsbDevice(key.device, true)
        app.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, key.device))
        compose.waitForIdle()
    }

    private fun unplug(key: Key) {
        // Mirrors plugIn in reverse: the device leaves the shadow's list, then the detach
        // broadcast goes out, and waitForIdle lets the screens react.
        shadowOf(usb).removeUsbDevice(key.device)
        app.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, key.device))
        compose.waitForIdle()
    }

    @Test
    fun aYubiKeySetUpAtSignUpOpensHomeAfterARestartAndAnotherKeyIsRefused() {
        val scenario = compose.openApp()
        compose.signUp(pseudonym, password)
        compose.tap(text(R.string.security_section_yubikey))
        compose.tap(text(R.string.btn_continue))
        compose.waitForText(text(R.string.auth_waiting_key))
        plugIn(myKey)
        compose.waitForText(text(R.string.tabs_messages))
        assertTrue(SecureDatabase.isOpen())
        // With no key plugged in, the restarted app stops on its lock screen and waits for one.
        unplug(myKey)
        compose.restartApp(scenario)

        compose.waitForText(text(R.string.auth_required_title))
        plugIn(otherKey)
        compose.waitForText(text(R.string.database_decryption_failed))
        assertFalse(SecureDatabase.isOpen())
        unplug(otherKey)

        // Plugging myKey back sets its secret again, and the retry button then opens the database.
        plugIn(myKey)
        compose.tap(text(R.string.btn_retry))
        compose.waitForText(text(R.string.tabs_messages))
        assertTrue(SecureDatabase.isOpen())
    }
}
