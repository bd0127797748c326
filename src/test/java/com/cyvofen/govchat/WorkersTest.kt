package com.cyvofen.govchat

import android.content.Context
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.callsupport.DailyLog
import app.security3.EncryptedPrefs
import com.cyvofen.govchat.security.protocol.SignalStoreDAO
import java.nio.ByteBuffer
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.TestServer
import standin.openApp
import standin.registerKeys
import standin.restartApp
import standin.signUpWithPassword
import standin.uniqueName
import standin.unlock
import standin.waitUntil

/**
 * The background work that GovChatApp schedules at each start, run as WorkManager runs it: the daily
 * signed prekey rotation (spk_rotation_periodic) and the health reports (sante-rapport-premier, then
 * sante-rapport every 6 h), each seen on the stand-in server.
 */
@RunWith(AppStartRunner::class)
class WorkersTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: GovChatApp = ApplicationProvider.getApplicationContext()
    private val ana = uniqueName("ana")
    private val password = "Secret123!"
    private val server get() = TestServer.server

    /** WorkManager's test driver runs the work; the schedules reach it when the app starts again (restartApp). */
    @Before
    fun runWorkers() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS)
    }

    @Test
    fun theFirstHealthReportAfterTheStartReachesTheServer() {
        val userId = anaRestartsAndUnlocks()
        run("sante-rapport-premier")
        waitUntil { server.healthReportsOf(userId).isNotEmpty() }
        val report = server.healthReportsOf(userId).last()
        assertEquals(DailyLog.today(), report.get("jour").asString)
        assertEquals("android", report.get("platform").asString)
        val installed = app.packageManager.getPackageInfo(app.packageName, 0)
        assertEquals(installed.versionName, report.get("appVersion").asString)
        assertEquals(installed.longVersionCode, report.get("versionCode").asLong)
    }

    /** Yesterday's counters go in a report of their own and are dropped once it is taken; today's stay. */
    @Test
    fun aPastDaysCountersAreReportedThenDropped() {
        val yesterday = LocalDate.parse(DailyLog.today()).minusDays(1).toString()
        val userId = anaRestartsAndUnlocks()
        val sante = app.getSharedPreferences("sante", Context.MODE_PRIVATE)
        sante.edit().putLong(DailyLog.buildKey(yesterday, "ws_reconnexions"), 3L)
            .putLong(DailyLog.buildKey(DailyLog.today(), "ws_reconnexions"), 2L).commit()
        run("sante-rapport")
        fun reconnections(day: String) = server.healthReportsOf(userId).lastOrNull { it.get("jour").asString == day }
            ?.getAsJsonObject("compteurs")?.get("ws_reconnexions")?.asLong
        waitUntil { reconnections(yesterday) == 3L && (reconnections(DailyLog.today()) ?: 0L) >= 2L }
        waitUntil { !sante.contains(DailyLog.buildKey(yesterday, "ws_reconnexions")) }
        assertTrue(sante.contains(DailyLog.buildKey(DailyLog.today(), "ws_reconnexions")))
    }

    /** A report the server refuses is tried again later: the past day's counters stay until it is taken. */
    @Test
    fun aRefusedReportKeepsItsCountersForTheRetry() {
        val yesterday = LocalDate.parse(DailyLog.today()).minusDays(1).toString()
        val userId = anaRestartsAndUnlocks()
        val sante = app.getSharedPreferences("sante", Context.MODE_PRIVATE)
        sante.edit().putLong(DailyLog.buildKey(yesterday, "ws_reconnexions"), 3L).commit()
        server.refuseReports = true
        try {
            val id = run("sante-rapport-premier")
            waitUntil { workManager().getWorkInfoById(id).get()!!.let { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 1 } }
        } finally {
            server.refuseReports = false
        }
        assertTrue(server.healthReportsOf(userId).isEmpty())
        assertEquals(3L, sante.getLong(DailyLog.buildKey(yesterday, "ws_reconnexions"), 0L))
    }

    /** Before the unlock there is no session: the report waits for a retry and nothing is sent. */
    @Test
    fun whileTheAppIsLockedTheReportWaitsForARetry() {
        val scenario = compose.openApp()
        compose.signUpWithPassword(ana, password)
        val userId = EncryptedPrefs.getString(app, "gov_account", "user_uuid")!!
        compose.restartApp(scenario)
        val id = run("sante-rapport-premier")
        waitUntil { workManager().getWorkInfoById(id).get()!!.let { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 1 } }
        assertTrue(server.healthReportsOf(userId).isEmpty())
    }

    @Test
    fun aSignedPrekeyOlderThanTwoDaysIsRotatedOnTheServer() {
        val userId = anaRestartsAndUnlocks()
        val first = server.signedPreKeyIdOf(userId)!!
        // The key was made two days and an hour ago (the age the rotation reads).
        SignalStoreDAO.save("signedPreKey_created_at", ByteBuffer.allocate(8).putLong(System.currentTimeMillis() - 49 * 3600_000L).array())
        run("spk_rotation_periodic")
        waitUntil { server.signedPreKeyIdOf(userId) != first }
    }

    /** The server refuses the new key: the current one stays, and the next day's run rotates it. */
    @Test
    fun aRefusedRotationKeepsTheKeyUntilTheNextRun() {
        val userId = anaRestartsAndUnlocks()
        val first = server.signedPreKeyIdOf(userId)!!
        SignalStoreDAO.save("signedPreKey_created_at", ByteBuffer.allocate(8).putLong(System.currentTimeMillis() - 49 * 3600_000L).array())
        server.refuseSignedPreKeys = true
        val id = try {
            run("spk_rotation_periodic").also { id ->
                waitUntil { periodRan(id) }
            }
        } finally {
            server.refuseSignedPreKeys = false
        }
        assertEquals(first, server.signedPreKeyIdOf(userId))
        // The network is still there (WorkManager's test driver forgets it once the work starts) and a day went by.
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setAllConstraintsMet(id); setPeriodDelayMet(id) }
        waitUntil { server.signedPreKeyIdOf(userId) != first }
    }

    @Test
    fun aSignedPrekeyOfADayStaysAsItIs() {
        val userId = anaRestartsAndUnlocks()
        val first = server.signedPreKeyIdOf(userId)!!
        SignalStoreDAO.save("signedPreKey_created_at", ByteBuffer.allocate(8).putLong(System.currentTimeMillis() - 24 * 3600_000L).array())
        val id = run("spk_rotation_periodic")
        // The period ran: the next one is a day on.
        waitUntil { periodRan(id) }
        assertEquals(first, server.signedPreKeyIdOf(userId))
    }

    /**
     * ana signs up and home's socket registers her keys with the server; her phone starts again
     * (GovChatApp schedules its work) and she unlocks: home shows.
     */
    private fun anaRestartsAndUnlocks(): String {
        val scenario = compose.openApp()
        compose.signUpWithPassword(ana, password)
        val userId = EncryptedPrefs.getString(app, "gov_account", "user_uuid")!!
        compose.registerKeys()
        waitUntil { server.signedPreKeyIdOf(userId) != null }
        compose.restartApp(scenario)
        compose.unlock(password)
        return userId
    }

    private fun workManager() = WorkManager.getInstance(app)

    /** The period of [id] is over and the next is a day on (a running work's next time reads as never). */
    private fun periodRan(id: java.util.UUID) = workManager().getWorkInfoById(id).get()!!
        .let { it.state == WorkInfo.State.ENQUEUED && it.nextScheduleTimeMillis > System.currentTimeMillis() + 3600_000L }

    /** The network is there and the delay is over for the unique work [name]: WorkManager runs it. */
    private fun run(name: String): java.util.UUID {
        val id = workManager().getWorkInfosForUniqueWork(name).get().single().id
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        driver.setAllConstraintsMet(id)
        driver.setInitialDelayMet(id)
        return id
    }
}
