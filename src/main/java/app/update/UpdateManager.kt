/*
 * Turns server-announced versions into a self-update flow. handleServerInfo checks the
 * announcement, applies a staged-rollout bucket and either enqueues a unique WorkManager download
 * or, on a metered network, asks for confirmation first. markReady and reportFailure record the
 * outcome of a download. dispatchState then acts on whatever state is current: it opens an intent,
 * installs through PackageInstaller, or sends the user to the install-permission settings. All
 * steps share the state flow, pendingUpdate and one SharedPreferences entry holding the last
 * version the user accepted.
 */
package app.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.calls.ChatScreens
import app.callsupport.DailyLog
import app.groupcall.GroupCallViewModel
import app.security3.SessionManager
import com.cyvofen.govchat.core.update.InstallationReceiver
import com.cyvofen.govchat.core.update.TelechargementMiseAJourWorker
import com.cyvofen.govchat.data.remote.model.ServerInfoDTO
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object UpdateManager {
    /**
     * Single current update state, starting at Idle; every transition in this object writes here,
     * and publicState gives readers a read-only view of the same flow.
     */
    @JvmField
    val state = MutableStateFlow<DownloadEvent>(Idle.INSTANCE)

    val publicState = state.asStateFlow()

    @Volatile var awaitingInstallPermission = false

    /**
     * Last plan accepted by handleServerInfo; acceptPendingUpdate reuses it only when its
     * versionCode matches the shown Confirmation.
     */
    @Volatile var pendingUpdate: DownloadPlan? = null

    fun handleServerInfo(
        context: Context,
        dto: ServerInfoDTO,
    ) {
        val userId = SessionManager.userId.takeIf { it.isNotBlank() }
        // Stable 0..99 bucket used for staged rollout; 99 when no user is known.
        val devicePercent = userId?.run {
            // The first two digest bytes form an unsigned value from 0 to 65535. For example,
            // bytes 0x12 and 0x34 give 4660, which is bucket 60, and the same user id always lands
            // in the same bucket.
            val digest = MessageDigest.getInstance("SHA-256").digest(toByteArray())
            ((digest[0].toInt() and 0xFF) shl 8 or (digest[1].toInt() and 0xFF)) % 100
        } ?: 99

        var plan: DownloadPlan? = null
        val versionCode = dto.versionCode
        if (versionCode != null) {
            // The hash must be exactly 64 hex characters after trimming and lowercasing, so an
            // uppercase hash is accepted but any other length or character yields no plan.
            val sha256 =
                dto.sha256
                    ?.trim()
                    ?.lowercase(Locale.ROOT)
                    ?.takeIf { hash -> hash.length == 64 && hash.all { it in '0'..'9' || it in 'a'..'f' } }
            if (sha256 != null) {
                // Only paths that start with a slash after trimming are kept.
                val apkPath = dto.apkPath?.trim()?.takeIf { it.startsWith("/") }
                if (apkPath != null && versionCode > 28L) {
                    val required = dto.updateRequired("1.1.7")
                    // A null rolloutPercent means 100, and the value is clamped to 0..100 before
                    // the strict comparison. With 30, buckets 0 to 29 qualify, and the no-user
                    // bucket 99 qualifies only at 100. A required update skips the rollout check.
                    val inRollout = devicePercent < (dto.rolloutPercent ?: 100).coerceIn(0, 100)
                    if (required || inRollout) {
                        // A missing size becomes 0.
                        plan = DownloadPlan(versionCode, dto.sizeBytes ?: 0L, sha256, apkPath, required)
                    }
                }
            }
        }

        if (plan == null) {
            return
        }

        val current = state.value
        // Stops a repeat announcement from restarting a version that is already waiting,
        // downloading or ready. Idle and Failure are not in this list, so the same version is
        // scheduled again from those states.
        val alreadyTracked =
            (current is ReadyToInstall && current.versionCode == plan.versionCode) ||
                (current is DownloadProgress && current.versionCode == plan.versionCode) ||
                (current is Confirmation && current.versionCode == plan.versionCode) ||
                (current is InstallPermissionRequired && current.versionCode == plan.versionCode)

        if (alreadyTracked) {
            return
        }

        // Stored before any scheduling so that acceptPendingUpdate can find the plan once the user
        // answers the confirmation.
        pendingUpdate = plan

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Counts as unmetered when the connectivity service cannot be obtained.
        val metered =
            connectivityManager?.run {
                isActiveNetworkMetered
            } == true

        val storedAcceptedVersion =
            context
                .getSharedPreferences(
                    PREFERENCES_FILE,
                    Context.MODE_PRIVATE,
                ).getLong(
                    KEY_ACCEPTED_VERSION,
                    0L,
                )

        // The stored default 0 means nothing was accepted yet, so it becomes null and never equals
        // a real version.
        val acceptedVersion = storedAcceptedVersion.takeIf { it > 0L }

        // On a metered network, an unaccepted version is queued to wait for an unmetered network
        // while the user is asked. KEEP leaves any existing job under the unique name untouched;
        // acceptPendingUpdate later replaces the queued job.
        if (metered && acceptedVersion != plan.versionCode) {
            Log.i(
                TAG,
                "Version ${plan.versionCode} annoncee, reseau facture : confirmation demandee",
            )
            scheduleDownload(context, plan, NetworkType.UNMETERED, ExistingWorkPolicy.KEEP)
            state.value = Confirmation(plan.required, plan.versionCode, plan.sizeBytes)
            playRingtone(context)
            return
        }

        Log.i(
            TAG,
            "Version ${plan.versionCode} annoncee (requise=${plan.required}) : telechargement planifie",
        )

        // Any connected network is enough here; KEEP means a repeated announcement does not
        // restart a job already queued or running.
        scheduleDownload(context, plan, NetworkType.CONNECTED, ExistingWorkPolicy.KEEP)
    }

    /**
     * Acts on the current state only; every state not matched below is a no-op.
     */
    fun dispatchState(context: Context) {
        val current = state.value

        when (current) {
            is ConfirmationRequired -> {
                startIntentSafely(context, current.intent)
                return
            }

            is ReadyToInstall -> {
                // The install is deferred during a call; the state stays ReadyToInstall, so a
                // later call to this method tries again.
                val inCall = ChatScreens.inviteReady || GroupCallViewModel.inCallFlow.value
                if (!inCall) {
                    installApk(
                        context = context,
                        file = current.file,
                        versionCode = current.versionCode,
                    )
                }

                return
            }

            is InstallPermissionRequired -> {
                // Permission may have been granted since the state was set. markReady then
                // switches to ReadyToInstall, which also plays the ringtone and logs. The
                // recursive call ends, because markReady just saw permission granted and so sets
                // ReadyToInstall.
                if (canInstallPackages(context)) {
                    markReady(context, current.versionCode, current.file, current.required)
                    dispatchState(context)
                    return
                }

                awaitingInstallPermission = true
                val settingsIntent =
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:${context.packageName}"),
                    )
                startIntentSafely(context, settingsIntent)
                return
            }

            else -> return
        }
    }

    /**
     * Records the confirmed version as accepted and returns to Idle without touching the queued
     * download. On a later metered announcement of that version, handleServerInfo therefore skips
     * the confirmation step.
     */
    fun acknowledgeAvailable(context: Context) {
        val current = state.value as? Confirmation ?: return
        val versionCode = current.versionCode

        context
            .getSharedPreferences(
                PREFERENCES_FILE,
                Context.MODE_PRIVATE,
            ).edit()
            .putLong(KEY_ACCEPTED_VERSION, versionCode)
            .apply()

        state.value = Idle.INSTANCE
    }

    fun acceptPendingUpdate(context: Context) {
        val current = state.value as? Confirmation ?: return
        val plan = pendingUpdate ?: return

        // Ignores the answer if a newer announcement replaced pendingUpdate after the confirmation
        // was shown.
        if (plan.versionCode != current.versionCode) {
            return
        }

        context
            .getSharedPreferences(
                PREFERENCES_FILE,
                Context.MODE_PRIVATE,
            ).edit()
            .putLong(KEY_ACCEPTED_VERSION, current.versionCode)
            .apply()

        // Shows progress 0 at once. REPLACE swaps the job waiting for an unmetered network for one
        // that runs on any connection.
        state.value = DownloadProgress(current.versionCode, 0)
        scheduleDownload(context, plan, NetworkType.CONNECTED, ExistingWorkPolicy.REPLACE)
    }

    /**
     * Enqueues one download under a fixed unique name, so at most one update job exists at a time;
     * policy decides whether an existing job is kept or replaced. The job also waits until storage
     * is not low.
     */
    fun scheduleDownload(
        context: Context,
        plan: DownloadPlan,
        networkType: NetworkType,
        policy: ExistingWorkPolicy,
    ) {
        val constraints =
            Constraints.Builder()
                .setRequiredNetworkType(networkType)
                .setRequiresStorageNotLow(true)
                .build()

        val downloadRequest =
            OneTimeWorkRequestBuilder<TelechargementMiseAJourWorker>()
                .setConstraints(constraints)
                .setInputData(
                    workDataOf(
                        KEY_PATH to plan.apkPath,
                        KEY_SHA256 to plan.sha256,
                        KEY_VERSION_CODE to plan.versionCode,
                        KEY_REQUIRED to plan.required,
                    ),
                )
                .build()

        WorkManager
            .getInstance(context.applicationContext)
            .enqueueUniqueWork(
                UNIQUE_WORK_NAME,
                policy,
                downloadRequest,
            )
    }

    /**
     * Called with a downloaded file. It picks ReadyToInstall when installs are allowed, otherwise
     * InstallPermissionRequired, then alerts the user and counts the download.
     */
    @JvmStatic
    fun markReady(
        context: Context,
        versionCode: Long,
        file: File,
        required: Boolean,
    ) {
        state.value = if (canInstallPackages(context)) {
            // Silent install is only possible when this app installed itself.
            val silent =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // Before Android S, silent is always false. On newer versions, any exception
                    // from the install-source lookup also gives false.
                    false
                } else {
                    runCatching {
                        context.packageManager
                            .getInstallSourceInfo(context.packageName)
                            .installingPackageName == context.packageName
                    }.getOrDefault(false)
                }
            ReadyToInstall(
                versionCode = versionCode,
                file = file,
                required = required,
                silent = silent,
            )
        } else {
            InstallPermissionRequired(versionCode, file, required)
        }

        // Logs the simple class name of whichever state was just chosen.
        Log.i(TAG, "Mise a jour $versionCode prete : ${state.value::class.simpleName}")
        playRingtone(context)
        DailyLog.logEvent(DAILY_LOG_DOWNLOADS)
    }

    /**
     * Plays the default notification sound only in normal ringer mode; every error is swallowed,
     * so alerting never interrupts the update flow.
     */
    fun playRingtone(context: Context) {
        runCatching {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

            if (audioManager != null && audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                RingtoneManager.getRingtone(context.applicationContext, uri)?.play()
            }
        }
    }

    /**
     * Streams the file into a PackageInstaller session and commits it; the result arrives later as
     * a broadcast to InstallationReceiver. Any exception abandons the session and sets Failure.
     */
    fun installApk(
        context: Context,
        file: File,
        versionCode: Long,
    ) {
        // -1 marks "no session yet", so the catch abandons a session only after createSession has
        // returned an id.
        var sessionId = -1
        try {
            val packageInstaller = context.packageManager.packageInstaller

            val session =
                packageInstaller.openSession(
                    packageInstaller.createSession(
                        PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
                            setAppPackageName(context.packageName)
                            setSize(file.length())

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
                            }
                        },
                    ).also { sessionId = it },
                )

            // use closes the write stream before commit and the session afterwards; fsync flushes
            // the copied bytes to disk before commit.
            session.use { activeSession ->
                activeSession.openWrite(INSTALL_SESSION_NAME, 0, file.length()).use { destination ->
                    file.inputStream().use { source ->
                        source.copyTo(destination)
                    }
                    activeSession.fsync(destination)
                }

                // Using the versionCode as request code keeps PendingIntents for different
                // versions apart, and FLAG_UPDATE_CURRENT refreshes the extras for the same
                // version. From S on, FLAG_MUTABLE lets the installer add its status extras to the
                // delivered intent.
                val callbackIntent =
                    PendingIntent.getBroadcast(
                        context,
                        versionCode.toInt(),
                        Intent(context, InstallationReceiver::class.java).apply {
                            setAction(ACTION_MISE_A_JOUR)
                            putExtra(EXTRA_VERSION_CODE, versionCode)
                        },
                        PendingIntent.FLAG_UPDATE_CURRENT or
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                PendingIntent.FLAG_MUTABLE
                            } else {
                                0
                            },
                    )

                activeSession.commit(callbackIntent.intentSender)
            }
            Log.i(TAG, "Installation $versionCode soumise au systeme")
        } catch (error: Exception) {
            if (sessionId != -1) {
                runCatching { context.packageManager.packageInstaller.abandonSession(sessionId) }
            }
            // The failure reason falls back to the exception class name when the message is null.
            reportFailure(versionCode, error.message ?: error.javaClass.simpleName)
        }
    }

    fun canInstallPackages(context: Context): Boolean {
        // Reflects the user's "install unknown apps" permission for this package; dispatchState
        // and markReady both branch on it.
        return context.packageManager.canRequestPackageInstalls()
    }

    /**
     * Logs the failure, counts it in DailyLog and replaces the current state with Failure.
     */
    @JvmStatic
    fun reportFailure(
        versionCode: Long,
        reason: String,
    ) {
        Log.w(TAG, "Mise a jour $versionCode abandonnee : $reason")
        DailyLog.logEvent(DAILY_LOG_FAILURES)
        state.value = Failure(versionCode, reason)
    }

    /**
     * Creates the download folder under the cache directory when missing; the name is the prefix
     * constant, a dash, the version and .apk, so version 42 ends in -42.apk.
     */
    @JvmStatic
    fun getApkFile(
        context: Context,
        versionCode: Long,
    ): File {
        val directory = File(context.cacheDir, DOWNLOAD_DIRECTORY).apply { mkdirs() }
        return File(directory, "$APK_PREFIX-$versionCode.apk")
    }

    /**
     * Works on a copy of the intent and adds NEW_TASK so a non-activity context can start it; any
     * exception is only logged.
     */
    fun startIntentSafely(context: Context, intent: Intent) {
        try {
            context.startActivity(Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (throwable: Exception) {
            Log.w(TAG, "Ouverture impossible : ${throwable.message}")
        }
    }

    /**
     * These four keys name the worker's input data and are written by scheduleDownload.
     */
    private const val KEY_PATH = "chemin"

    private const val KEY_VERSION_CODE = "versionCode"

    private const val KEY_SHA256 = "sha256"

    private const val KEY_REQUIRED = "requise"

    private const val APK_PREFIX = "omniiasec"

    private const val UNIQUE_WORK_NAME = "maj-telechargement"

    private const val DOWNLOAD_DIRECTORY = "mises-a-jour"

    private const val TAG = "MiseAJourAuto"

    private const val INSTALL_SESSION_NAME = "omniiasec.apk"

    private const val ACTION_MISE_A_JOUR = "com.cyvofen.govchat.INSTALLATION_MISE_A_JOUR"

    private const val EXTRA_VERSION_CODE = "versionCode"

    /**
     * Preference file and key that hold the last version the user accepted; the value is written
     * by acknowledgeAvailable and acceptPendingUpdate and read by handleServerInfo.
     */
    private const val PREFERENCES_FILE = "mise_a_jour"
    private const val KEY_ACCEPTED_VERSION = "reponse_donnees_version"

    /**
     * Event names counted in DailyLog for ready downloads and failures.
     */
    private const val DAILY_LOG_DOWNLOADS = "maj_telechargees"
    private const val DAILY_LOG_FAILURES = "maj_echecs"
}
