package com.cyvofen.govchat

import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.biometric.BiometricManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.ralmero.SecureDatabase
import app.security3.EncryptedPrefs
import com.sylisec.omniiasec.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import standin.AppStartRunner
import standin.openApp
import standin.keypad
import standin.openProfile
import standin.restartApp
import standin.setPin
import standin.shows
import standin.signUpWithPassword
import standin.tap
import standin.tapAt
import standin.text
import standin.uniqueName
import standin.waitForText
import standin.waitUntil

/** The settings a user reaches from home, run from MainActivity through the screens. */
@RunWith(AppStartRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: GovChatApp = ApplicationProvider.getApplicationContext()
    private val ana = uniqueName("ana")
    private val password = "Secret123!"

    /**
     * From home's profile, the app's version opens the about screen: the installed version, the
     * encryption in use, and the links to the privacy policy and the terms of use, each opened in
     * the phone's browser; back returns to the profile's settings.
     */
    @Test
    fun theAboutScreenShowsTheVersionAndOpensItsLinks() {
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        compose.openProfile()
        val installed = app.packageManager.getPackageInfo(app.packageName, 0)
        @Suppress("DEPRECATION")
        val version = text(R.string.about_version, installed.versionName!!, installed.versionCode.toString())
        compose.tap(version)
        compose.waitForText(text(R.string.about_section_crypto))
        assertTrue(compose.shows(version))

        compose.tap(text(R.string.about_privacy_policy))
        assertEquals("https://app.example/privacy-policy", browsed())
        compose.tap(text(R.string.about_terms))
        assertEquals("https://app.example/terms-of-use", browsed())

        compose.onNodeWithContentDescription(text(R.string.cd_back)).performClick()
        compose.waitForText(text(R.string.settings_auto_destruct))
        assertFalse(compose.shows(text(R.string.about_section_crypto)))
    }

    /**
     * Biometric unlock is offered to a PIN lock alone, on a phone with strong biometrics: with the
     * password lock neither the profile nor the security settings offer it; once a PIN is set, the
     * security settings' biometric switch turns it on, stored for the unlock, and the profile's
     * biometric row reads it as on.
     */
    @Test
    fun biometricsAreOfferedToAPinLockAndTurnedOnInTheSecuritySettings() {
        strongBiometrics()
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        compose.openProfile()
        assertFalse(compose.shows(text(R.string.profile_biometric)))
        compose.tapAt(0)
        compose.tap(text(R.string.tabs_settings))
        compose.waitForText(text(R.string.security_wipe_local))
        assertFalse(compose.shows(text(R.string.security_biometric_sub)))
        compose.onNodeWithContentDescription(text(R.string.cd_back)).performClick()

        compose.setPin("1357", password)
        compose.tap(text(R.string.tabs_settings))
        compose.tap(text(R.string.security_biometric_sub))
        waitUntil { EncryptedPrefs.getString(app, "gov_security", "biometric_enabled") == "true" }
        compose.onNodeWithContentDescription(text(R.string.cd_back)).performClick()
        compose.openProfile()
        compose.waitForText(text(R.string.profile_biometric_on))
    }

    /**
     * Biometric unlock, once turned on, confirms the user where the app asks again who they are:
     * linking a device shows the biometric prompt in place of the PIN's keypad, and the
     * fingerprint recognised, the scanner opens.
     */
    @Test
    fun biometricsTurnedOnConfirmTheLinkingOfADevice() {
        strongBiometrics()
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        compose.setPin("1357", password)
        compose.tap(text(R.string.tabs_settings))
        compose.tap(text(R.string.security_biometric_sub))
        waitUntil { EncryptedPrefs.getString(app, "gov_security", "biometric_enabled") == "true" }
        compose.tap(text(R.string.security_linked_devices_item))
        compose.tap(text(R.string.link_device_cta))
        waitUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        compose.waitForText(text(R.string.invite_scanner_hint))
    }

    /**
     * Biometric unlock, once turned on, opens the biometric prompt over the PIN pad when the app
     * starts locked: the fingerprint recognised, home shows with the database open, no PIN typed.
     */
    @Test
    fun biometricsTurnedOnUnlockTheAppAtItsStart() {
        val scenario = pinAndBiometricsOn()
        compose.restartApp(scenario)
        compose.waitForText(text(R.string.pin_unlock_title))
        waitUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        compose.waitForText(text(R.string.tabs_messages))
        assertTrue(SecureDatabase.isOpen())
    }

    /**
     * The biometric prompt cancelled at the start, the PIN pad stays: its fingerprint key opens the
     * prompt again, and with that one cancelled too, the PIN unlocks.
     */
    @Test
    fun theBiometricPromptCancelledThePinUnlocks() {
        val scenario = pinAndBiometricsOn()
        compose.restartApp(scenario)
        waitUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        val first = ShadowBiometricPrompt.getCurrentPrompt()
        ShadowBiometricPrompt.cancelCurrentSession()
        compose.waitForIdle()
        assertFalse(SecureDatabase.isOpen())
        compose.onNodeWithContentDescription(text(R.string.cd_biometric)).performClick()
        waitUntil { ShadowBiometricPrompt.getCurrentPrompt().let { it != null && it !== first } }
        ShadowBiometricPrompt.cancelCurrentSession()
        compose.waitForIdle()
        assertFalse(SecureDatabase.isOpen())
        compose.keypad("1357")
        compose.waitForText(text(R.string.tabs_messages))
        assertTrue(SecureDatabase.isOpen())
    }

    /** Signs up, sets the PIN 1357 and turns biometric unlock on in the security settings, on a phone with strong biometrics. */
    private fun pinAndBiometricsOn(): ActivityScenario<MainActivity> {
        strongBiometrics()
        val scenario = compose.openApp()
        compose.signUpWithPassword(ana, password)
        compose.setPin("1357", password)
        compose.tap(text(R.string.tabs_settings))
        compose.tap(text(R.string.security_biometric_sub))
        waitUntil { EncryptedPrefs.getString(app, "gov_security", "biometric_enabled") == "true" }
        return scenario
    }

    /** The phone has strong biometrics (a fingerprint sensor) that the app may use. */
    private fun strongBiometrics() {
        val biometrics = Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
        biometrics.setCanAuthenticate(true)
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }

    /** The page the app last asked the phone to show (an ACTION_VIEW of a link). */
    private fun browsed(): String? {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        return intent.dataString
    }
}
