package com.cyvofen.govchat

import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.biometric.BiometricManager
import androidx.test.core.app.ApplicationProvider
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
import standin.openProfile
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
