/*
 * Drives the app through its screens to check the auto-lock delay: each test signs up, picks a
 * one-minute delay in the settings, then sends the activity to the background while moving the
 * Robolectric clock past that delay. On return the password gate must show. pickAutoLock waits
 * until the encrypted preference holds the chosen value, so the delay is stored before any trip
 * away, and awayFor must run after it.
 */
package com.cyvofen.govchat

import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.ralmero.SecureDatabase
import app.security3.EncryptedPrefs
import com.sylisec.omniiasec.R
import java.time.Duration
import java.util.UUID
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowSystemClock
import standin.AppStartRunner
import standin.openApp
import standin.shows
import standin.signUpWithPassword
import standin.tap
import standin.tapInDialog
import standin.text
import standin.type
import standin.waitForText
import standin.waitUntil

/** The auto-lock delay, picked in the settings, run from MainActivity through the screens. */
@RunWith(AppStartRunner::class)
class AutoLockTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: GovChatApp = ApplicationProvider.getApplicationContext()
    /**
     * An eight-character random suffix gives each test instance a pseudonym of its own.
     */
    private val pseudonym = "ana-" + UUID.randomUUID().toString().take(8)
    private val password = "Secret123!"

    /** The settings' auto-lock row, then [minutes] in its dialog. */
    private fun pickAutoLock(minutes: Int) {
        compose.tap(text(R.string.tabs_settings))
        compose.tap(text(R.string.security_autolock))
        compose.tapInDialog(minutesLabel(minutes))
        // The preference is stored as text, so 1 minute must read back as "1".
        waitUntil { EncryptedPrefs.getString(app, "gov_security", "auto_lock_timeout_min") == minutes.toString() }
    }

    /** An option's label, formatted as the settings format it (SettingsComponents.autoLockLabel). */
    private fun minutesLabel(minutes: Int): String =
        MeasureFormat.getInstance(app.resources.configuration.locales[0], MeasureFormat.FormatWidth.SHORT)
            .format(Measure(minutes, MeasureUnit.MINUTE))

    /** The app goes to the background for [away], then comes back to the front. */
    private fun awayFor(scenario: ActivityScenario<MainActivity>, away: Duration) {
        // CREATED stops the activity as a move to the background does; the clock advances only
        // while it is stopped, so resuming sees the whole time away.
        scenario.moveToState(Lifecycle.State.CREATED)
        ShadowSystemClock.advanceBy(away)
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitForIdle()
    }

    @Test
    fun backAfterTheAutoLockDelayTheAppAsksForThePasswordAgainThenShowsHome() {
        val scenario = compose.openApp()
        compose.signUpWithPassword(pseudonym, password)
        pickAutoLock(1)
        // The back press leaves the settings, so the messages tab is what shows when the app comes
        // back.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText(text(R.string.tabs_messages))
        // 61 seconds is one second past the one-minute delay picked above.
        awayFor(scenario, Duration.ofSeconds(61))

        compose.waitForText(text(R.string.account_field_password))
        // While the gate shows, the secure database stays closed until the password is given.
        assertFalse(SecureDatabase.isOpen())
        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.btn_continue))
        waitUntil { !compose.shows(text(R.string.account_field_password)) }
        assertTrue(compose.shows(text(R.string.tabs_messages)))
        assertTrue(SecureDatabase.isOpen())
    }

    @Test
    fun whileLockedTheSettingsUnderTheGateTakeNoTaps() {
        val scenario = compose.openApp()
        compose.signUpWithPassword(pseudonym, password)
        pickAutoLock(1)
        awayFor(scenario, Duration.ofSeconds(61))
        compose.waitForText(text(R.string.account_field_password))

        compose.tap(text(R.string.security_autolock))
        // The delay dialog's description would show had the tap reached the settings row beneath
        // the gate.
        assertFalse(compose.shows(text(R.string.security_autolock_desc)))
    }
}
