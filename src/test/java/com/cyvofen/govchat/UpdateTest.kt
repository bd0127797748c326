package com.cyvofen.govchat

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.callsupport.DailyLog
import app.update.Failure
import app.update.ReadyToInstall
import app.update.UpdateManager
import com.sylisec.omniiasec.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import standin.AppStartRunner
import standin.InstallerStandIn
import standin.endProcess
import standin.startProcess
import standin.TestServer
import standin.openApp
import standin.registerKeys
import standin.restartApp
import standin.signUpWithPassword
import standin.tap
import standin.text
import standin.uniqueName
import standin.unlock
import standin.waitForText
import standin.waitUntil

/**
 * The in-app update as WorkManager and the user run it: the server publishes version 1.1.8 (29); the periodic check
 * (maj-verification) or the socket's SERVER_INFO learns of it, the download (maj-telechargement) fetches the package
 * and checks its SHA-256, home shows the update, and the package goes to the phone's installer, whose result comes
 * back to InstallationReceiver.
 */
@RunWith(AppStartRunner::class)
class UpdateTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: GovChatApp = ApplicationProvider.getApplicationContext()
    private val ana = uniqueName("ana")
    private val password = "Secret123!"
    private val server get() = TestServer.server
    private val apk = ByteArray(300_000) { (it * 31 + 7).toByte() }
    private val signer = Signature(ByteArray(64) { it.toByte() })

    /**
     * WorkManager's test driver runs the work when the test says (the check comes every 12 hours). The installed app is signed by [signer], and the user has let it
     * install packages. Robolectric's package manager cannot read an archive's signatures: it is told what the
     * package that the app downloads to holds, this app at version 29 signed by [signer].
     */
    @Before
    fun phone() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS)
        val packageManager = shadowOf(app.packageManager)
        packageManager.getInternalMutablePackageInfo(app.packageName).signingInfo = signedBy(signer)
        packageManager.setPackageArchiveInfo(UpdateManager.getApkFile(app, 29).path, PackageInfo().apply {
            packageName = app.packageName
            longVersionCode = 29
            signingInfo = signedBy(signer)
        })
        packageManager.setCanRequestPackageInstalls(true)
    }

    @After
    fun withdraw() = server.withdrawRelease()

    @Test
    fun anAnnouncedUpdateIsDownloadedCheckedAndHandedToTheInstaller() {
        onWifi()
        anaIsOnline()
        server.publishRelease("1.1.8", 29, apk)
        run("maj-telechargement")
        compose.waitForText(text(R.string.update_ready_title_version, "1.1.8"))
        compose.tap(text(R.string.update_install))
        assertEquals(app.packageName, app.packageManager.packageInstaller.allSessions.single().appPackageName)
        InstallerStandIn.answer(PackageInstaller.STATUS_SUCCESS)
        waitUntil { installed() == 1L }
    }

    /**
     * The installer asks the user to confirm: its screen opens at once over the app; the user cancels it, and the
     * update is ready to install again from home's banner, which hands it to the installer anew.
     */
    @Test
    fun anInstallTheUserCancelsIsReadyAgain() {
        onWifi()
        anaIsOnline()
        server.publishRelease("1.1.8", 29, apk)
        run("maj-telechargement")
        compose.tap(text(R.string.update_install))
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        InstallerStandIn.answer(PackageInstaller.STATUS_PENDING_USER_ACTION) { putExtra(Intent.EXTRA_INTENT, confirm) }
        waitUntil { generateSequence { shadowOf(app).nextStartedActivity }.any { it.action == confirm.action } }
        InstallerStandIn.answer(PackageInstaller.STATUS_FAILURE_ABORTED)
        waitUntil { UpdateManager.state.value is ReadyToInstall }
        compose.tap(text(R.string.update_install))
        assertEquals(2, app.packageManager.packageInstaller.allSessions.size)
    }

    /** The server serves another file than it announced: its SHA-256 differs, the download fails and is deleted. */
    @Test
    fun aCorruptPackageIsRefused() {
        onWifi()
        anaIsOnline()
        server.publishRelease("1.1.8", 29, apk, served = apk.copyOf().also { it[1000] = (it[1000] + 1).toByte() })
        val id = run("maj-telechargement")
        // The work fails; a new announcement (the socket connecting again) may then queue the next try in its place.
        waitUntil { workManager().getWorkInfoById(id).get()?.state.let { it == null || it == WorkInfo.State.FAILED } }
        assertTrue(UpdateManager.state.value is Failure)
        assertFalse(UpdateManager.getApkFile(app, 29).exists())
        assertTrue(app.packageManager.packageInstaller.allSessions.isEmpty())
    }

    /** A release the app was not told of: the periodic check (every 12 h) asks the server, and the download follows. */
    @Test
    fun thePeriodicCheckFindsARelease() {
        onWifi()
        anaRestartsAndUnlocks()
        server.publishRelease("1.1.8", 29, apk, announced = false)
        run("maj-verification")
        run("maj-telechargement")
        waitUntil { UpdateManager.state.value is ReadyToInstall }
    }

    /**
     * Below the server's minimum version the app is blocked, over its lock screen too; on mobile data it asks before
     * downloading: the user accepts, the download runs, and the package goes to the installer from the same screen.
     */
    @Test
    fun onMobileDataARequiredUpdateBlocksTheAppAndAsksFirst() {
        val scenario = compose.openApp()
        compose.signUpWithPassword(ana, password)
        compose.registerKeys()
        server.publishRelease("1.1.8", 29, apk, minVersion = "1.1.8")
        compose.restartApp(scenario)
        compose.waitForText(text(R.string.update_required_title))
        compose.tap(text(R.string.update_download))
        run("maj-telechargement")
        compose.tap(text(R.string.update_install))
        assertEquals(app.packageName, app.packageManager.packageInstaller.allSessions.single().appPackageName)
    }

    /** On mobile data an optional update asks first too: home's update card offers the download, which then runs on mobile data. */
    @Test
    fun onMobileDataAnOptionalUpdateAsksBeforeDownloading() {
        anaIsOnline()
        server.publishRelease("1.1.8", 29, apk)
        compose.waitForText(text(R.string.update_wait_wifi))
        compose.tap(text(R.string.update_download))
        run("maj-telechargement")
        compose.tap(text(R.string.update_install))
        assertEquals(app.packageName, app.packageManager.packageInstaller.allSessions.single().appPackageName)
    }

    /**
     * A release not yet rolled out to ana (0 %) is not downloaded: home's banner names the version, and its tap opens
     * the download site.
     */
    @Test
    fun aReleaseNotRolledOutToTheUserLinksToTheDownloadSite() {
        onWifi()
        anaIsOnline()
        server.publishRelease("1.1.8", 29, apk, rolloutPercent = 0)
        compose.tap("1.1.8")
        waitUntil { generateSequence { shadowOf(app).nextStartedActivity }.any { it.action == Intent.ACTION_VIEW && it.dataString == "${server.baseUrl}/telechargement" } }
        assertTrue(workManager().getWorkInfosForUniqueWork("maj-telechargement").get().isEmpty())
    }

    /** A download cut off leaves its part on the phone: the next run asks only for the rest (Range) and completes it. */
    @Test
    fun anInterruptedDownloadResumesWhereItStopped() {
        onWifi()
        anaIsOnline()
        val apkFile = UpdateManager.getApkFile(app, 29)
        File(apkFile.path + ".part").writeBytes(apk.copyOf(120_000))
        server.publishRelease("1.1.8", 29, apk)
        run("maj-telechargement")
        waitUntil { UpdateManager.state.value is ReadyToInstall }
        assertEquals(listOf("bytes=120000-"), server.releaseDownloads())
        assertTrue(apk.contentEquals(apkFile.readBytes()))
    }

    /** At its start the app deletes the update packages of its own version or older and any file of another name; a newer one stays. */
    @Test
    fun theStartDeletesThePackagesThatAreNoUpdate() {
        val dir = File(app.cacheDir, "mises-a-jour").apply { mkdirs() }
        listOf("omniiasec-28.apk", "omniiasec-5.apk.part", "notes.txt", "omniiasec-29.apk").forEach { File(dir, it).writeText("apk") }
        endProcess()
        startProcess(app)
        assertEquals(listOf("omniiasec-29.apk"), dir.list()!!.toList())
    }

    /** Signed by [signer] alone. */
    private fun signedBy(signer: Signature) = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(signer)) }

    /** The phone is on Wi-Fi: not a metered network. */
    private fun onWifi() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
        )
    }

    /** How many installs InstallationReceiver has counted today. */
    private fun installed() =
        app.getSharedPreferences("sante", Context.MODE_PRIVATE).getLong(DailyLog.buildKey(DailyLog.today(), "maj_installees"), 0L)

    /** ana signs up, and home's socket connects. */
    private fun anaIsOnline() {
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        compose.registerKeys()
    }

    /**
     * ana signs up and home's socket registers her keys; her phone starts again (GovChatApp schedules the update
     * check) and she unlocks: home shows.
     */
    private fun anaRestartsAndUnlocks() {
        val scenario = compose.openApp()
        compose.signUpWithPassword(ana, password)
        compose.registerKeys()
        compose.restartApp(scenario)
        compose.unlock(password)
    }

    private fun workManager() = WorkManager.getInstance(app)

    /** The network is there and the delay is over for the unique work [name], once queued: WorkManager runs it. */
    private fun run(name: String): java.util.UUID {
        waitUntil { workManager().getWorkInfosForUniqueWork(name).get().any { !it.state.isFinished } }
        val id = workManager().getWorkInfosForUniqueWork(name).get().last { !it.state.isFinished }.id
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        driver.setAllConstraintsMet(id)
        driver.setInitialDelayMet(id)
        return id
    }
}
