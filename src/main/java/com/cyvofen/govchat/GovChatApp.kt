package com.cyvofen.govchat

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.call3.CallManager
import app.calls.AppHelpers
import app.calls.ChatScreens
import androidx.work.OneTimeWorkRequest.Builder as a0_2
import androidx.work.OneTimeWorkRequest as b0_2
import androidx.work.Constraints as e_2
import androidx.work.PeriodicWorkRequest.Builder as g0_2
import androidx.work.PeriodicWorkRequest as h0_2
import androidx.work.ExistingWorkPolicy as n
import androidx.work.NetworkType as z_2
import com.cyvofen.govchat.core.sante.RapportSanteWorker
import com.cyvofen.govchat.core.update.VerificationMiseAJourWorker
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.workers.SignedPreKeyRotationWorker
import com.sylisec.omniiasec.R
import connectivity.NetworkStateCallback
import androidx.work.WorkManager as w_2
import app.error2.AppErrors
import app.groupcall.GroupCallViewModel
import java.io.File
import java.util.concurrent.TimeUnit
import androidx.work.ExistingPeriodicWorkPolicy
import app.call3.observeActiveCall
import app.call3.observeEndedCalls
import app.call3.observeGroupCalls
import app.call3.observeIncomingCalls
import kotlinx.coroutines.launch
import app.messaging3.CallRepository
import app.messaging3.GroupCallRepository
import app.messaging3.AdhocCallRepo
import app.messaging3.SyncRepository
import app.messaging3.WebSocketManager
import app.navigation.CrashHandler
import notifications.ConnectionState2
import notifications.NetworkMonitor
import app.security3.EncryptedPrefs
import app.security3.ReadReceiptPrefs
import app.security3.SessionManager
import app.security3.TransferFlagStore
import app.callsupport.DailyLog
import app.update.UpdateManager
import app.update.InstallPermissionRequired
import app.update.ReadyToInstall

class GovChatApp : Application(), DefaultLifecycleObserver {

    override fun onCreate() {
        super<Application>.onCreate()
        // SÉCURITÉ : Migrer les anciennes données non chiffrées vers EncryptedPrefs
        // Cette opération est idempotente et sûre à exécuter à chaque démarrage
        run {
            val appCtx = this

            // --- Migration AccountManager ---
            val legacyPrefs = appCtx.getSharedPreferences("gov_account_prefs", MODE_PRIVATE)
            // The presence check makes this step run once. After clear() the key is gone, so later
            // launches skip it.
            if (legacyPrefs.contains("user_uuid")) {
                Log.i("SecurePrefs", "Migration AccountManager → SecurePrefs...")
                val legacyData = mapOf<String, String?>(
                    "user_uuid"   to legacyPrefs.getString("user_uuid", null),
                    "user_phone"  to legacyPrefs.getString("user_phone", null),
                    "auth_token"  to legacyPrefs.getString("auth_token", null),
                    "user_name"   to legacyPrefs.getString("user_name", null),
                    "fcm_token"   to legacyPrefs.getString("fcm_token", null)
                ).filterValues { it != null }.mapValues { it.value!! }
                if (legacyData.isNotEmpty()) {
                    EncryptedPrefs.putAll(appCtx, "gov_account", legacyData)
                    // The encrypted copy is written before the legacy file is cleared. An
                    // interruption in between leaves the values in both stores rather than in
                    // neither, and the next launch just copies them again.
                    legacyPrefs.edit().clear().apply()
                    Log.i("SecurePrefs", "Migration AccountManager terminée (${legacyData.size} clés)")
                }
            }

            // --- Migration SecurityPreferences ---
            val legacySecPrefs = appCtx.getSharedPreferences("gov_security_prefs", MODE_PRIVATE)
            // Only these two keys start the migration. crypto_salt and yubikey_challenge are
            // copied only alongside one of them.
            if (legacySecPrefs.contains("security_mode") || legacySecPrefs.contains("password_hash")) {
                Log.i("SecurePrefs", "Migration SecurityPreferences → SecurePrefs...")
                val legacyData = mapOf<String, String?>(
                    "security_mode"      to legacySecPrefs.getString("security_mode", null),
                    "password_hash"      to legacySecPrefs.getString("password_hash", null),
                    "crypto_salt"        to legacySecPrefs.getString("crypto_salt", null),
                    "yubikey_challenge"  to legacySecPrefs.getString("yubikey_challenge", null)
                ).filterValues { it != null }.mapValues { it.value!! }
                if (legacyData.isNotEmpty()) {
                    EncryptedPrefs.putAll(appCtx, "gov_security", legacyData)
                    legacySecPrefs.edit().clear().apply()
                    Log.i("SecurePrefs", "Migration SecurityPreferences terminée (${legacyData.size} clés)")
                }
            }
        }

        // Initialiser SessionManager depuis EncryptedPrefs
        val userUuid = EncryptedPrefs.getString(this, "gov_account", "user_uuid")
        val token    = EncryptedPrefs.getString(this, "gov_account", "auth_token")
        
        // A blank or missing uuid leaves no session. The token may be null even when a uuid
        // exists.
        if (!userUuid.isNullOrBlank()) {
            SessionManager.initSession(userUuid, token)
        } else {
            Log.w("GovChatApp", "Pas de session à restaurer")
        }

        RestClient.init(this)

        if (!AppErrors.isInitialized) {
            AppErrors.appContext = applicationContext
            AppErrors.isInitialized = true
        }

        // Initialiser ReadReceiptPrefs
        run {
            val privacyPrefs = getSharedPreferences("privacy_prefs", MODE_PRIVATE)
            // Read receipts stay on unless the user stored false.
            ReadReceiptPrefs.readReceiptsFlow.value = privacyPrefs.getBoolean("read_receipts_enabled", true)
        }

        // Préférences par défaut des contacts
        TransferFlagStore.prefs = applicationContext.getSharedPreferences("contact_defaults_prefs", MODE_PRIVATE)

        // SQLCipher's native code must be loaded in the process before its classes are used.
        System.loadLibrary("sqlcipher")

        // Canaux de notification
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val callChannel = NotificationChannel(
            "gov_chat_calls",
            "Appels GovChat",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Notifications d'appels entrants"
            enableVibration(true)
            // Pattern in ms: start at once, vibrate 1000, pause 500, vibrate 1000.
            vibrationPattern = longArrayOf(0, 1000, 500, 1000)
            setSound(null, null)
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            setBypassDnd(true)
        }
        // Canal messages avec son et vibration
        val msgChannel = NotificationChannel(
            "gov_chat_messages",
            "Messages GovChat",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = getString(R.string.notif_channel_messages)
            enableVibration(true)
            // Shorter than the call pattern: vibrate 250, pause 100, vibrate 250.
            vibrationPattern = longArrayOf(0, 250, 100, 250)
            setSound(
                RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION
                ),
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        }
        // Canal statuts d'appel, silencieux : pas de son, pas de vibration.
        val callStatusChannelName = getString(R.string.notif_channel_call_status_name)
        // IMPORTANCE_LOW posts without sound or heads-up, matching the silent intent.
        val callStatusChannel = NotificationChannel(
            "gov_chat_call_status",
            callStatusChannelName,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = getString(R.string.notif_channel_call_status)
            enableVibration(false)
            setSound(null, null)
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        }

        // Creating a channel again with an existing id keeps the settings already stored, such as
        // sound and vibration. Edits to those settings take effect only for new installs or a new
        // id.
        nm.createNotificationChannel(callChannel)
        nm.createNotificationChannel(callStatusChannel)
        nm.createNotificationChannel(msgChannel)

        // Surveillance réseau (démarrée une seule fois)
        val networkState = NetworkMonitor._connectionState
        // getAndSet returns the previous value, so only the first caller in the process sets up
        // monitoring.
        if (!NetworkMonitor.handling.getAndSet(true)) {
            NetworkMonitor.connectivityManager =
                applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val initialState = if (NetworkMonitor.isInternetAvailable()) {
                ConnectionState2.CONNECTED
            } else {
                ConnectionState2.DISCONNECTED
            }
            if (networkState.value != initialState) {
                networkState.value = initialState
            }
            val connectivityManager = NetworkMonitor.connectivityManager
            if (connectivityManager != null) {
                // Multiple transport types are alternatives. Any Wi-Fi, cellular or Ethernet
                // network with internet capability matches, and other transports are not reported.
                val request = NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                    .build()
                val callback = NetworkStateCallback(connectivityManager, 2)
                try {
                    // If registration fails, started stays true, so it is not retried in this
                    // process and the state keeps its initial value.
                    connectivityManager.registerNetworkCallback(request, callback)
                } catch (e: Exception) {
                    Log.e("NetworkMonitor", "Erreur lors de l'enregistrement du callback reseau", e)
                }
            }
            Log.i("NetworkMonitor", "NetworkMonitor initialise avec etat initial: " + networkState.value)
        }

        // Démarrer la source d'état d'appels (portée application)
        if (!CallManager.started) {
            CallManager.started = true
            Log.i("SourceEtatAppel", "Source d'état d'appel démarrée (portée application)")
            val callScope = CallManager.callScope
            callScope.launch { CallManager.observeIncomingCalls() }
            callScope.launch { CallManager.observeActiveCall() }
            callScope.launch { CallManager.observeEndedCalls() }
            callScope.launch { CallManager.observeGroupCalls() }
        }
        // Démarrer la connexion globale aux appels depuis le moment où l'app existe
        if (CallRepository.listening.compareAndSet(false, true)) {
            CallRepository.scope.launch { CallRepository.load() }
        }
        // Démarrer l'écoute globale des messages depuis le moment où l'app existe
        SyncRepository.appContext = applicationContext
        val listenJob = SyncRepository.listenJob
        // The listener is relaunched only when no job is running. Each relaunch also flushes
        // pending items in a separate coroutine, so the two run concurrently.
        if (listenJob == null || !listenJob.isActive) {
            Log.i("MessageRepository", "Démarrage de l'écoute des messages")
            val syncScope = SyncRepository.scope
            syncScope.launch { SyncRepository.flushPending() }
            SyncRepository.listenJob = syncScope.launch { SyncRepository.listenMessages() }
        }
        // Suivre le passage premier plan / arrière-plan de l'app
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Démarrer la connexion globale aux appels de groupe depuis le moment où l'app existe
        if (GroupCallRepository.listening.compareAndSet(false, true)) {
            GroupCallRepository.scope.launch { GroupCallRepository.connect() }
        }
        // The ad hoc call signals (invitation, upgrade of the call under way) are listened to from
        // then on too.
        AdhocCallRepo.initializeListeners(this)
        // ── Rotation quotidienne de la clé SPK (réseau requis) ──────────────────────
        val spkConstraints = e_2(z_2.CONNECTED, false, false, false, false, -1L, -1L, emptySet())
        val spkBuilder = g0_2(
            SignedPreKeyRotationWorker::class.java, 1L, TimeUnit.DAYS
        )
        /* Library code inlined here (WorkRequest.Builder.setConstraints), not built (the library's own copy runs):
        spkBuilder.b.j = spkConstraints
        */
        spkBuilder.setConstraints(spkConstraints)
        val spkWorkRequest = spkBuilder.build() as h0_2
        w_2.getInstance(this).enqueueUniquePeriodicWork("spk_rotation_periodic", ExistingPeriodicWorkPolicy.KEEP, spkWorkRequest)
        // ── Nettoyage des APKs de mise à jour ──────────────────────────────────────
        // Supprime les fichiers omniiasec-X.apk(.part) dont X ≤ 28, ainsi que
        // les fichiers au nom inattendu.
        val maxDuFichierKeep = 28L
        // mkdirs keeps the folder in place for later downloads. listFiles can still return null,
        // which skips the cleanup.
        val dirMaj = File(cacheDir, "mises-a-jour").also { it.mkdirs() }
        dirMaj.listFiles()?.forEach { fichier ->
            val match = Regex("omniiasec-(\\d+)\\.apk(\\.part)?").matchEntire(fichier.name)
            val numVc = match?.groupValues?.get(1)?.toLongOrNull()
            // For example, omniiasec-28.apk and omniiasec-5.apk.part are deleted and
            // omniiasec-29.apk is kept. Names like notes.txt are deleted, as are numbers too large
            // for Long, which parse to null.
            if (numVc == null || numVc <= maxDuFichierKeep) fichier.delete()
        }
        val verificationBuilder = g0_2(
            VerificationMiseAJourWorker::class.java, 12L, TimeUnit.HOURS
        )
        /* Library code inlined here (WorkRequest.Builder.setConstraints), not built (the library's own copy runs):
        verificationBuilder.b.j = e_2(f_2(null), z_2.CONNECTED, false, false, false, false, -1L, -1L, emptySet())
        */
        verificationBuilder.setConstraints(e_2(z_2.CONNECTED, false, false, false, false, -1L, -1L, emptySet()))
        val verification = verificationBuilder.build() as h0_2
        w_2.getInstance(applicationContext).enqueueUniquePeriodicWork("maj-verification", ExistingPeriodicWorkPolicy.KEEP, verification)
        // Contexte du journal quotidien
        DailyLog.appContext = applicationContext
        // ── Rapport de santé toutes les 6 heures (réseau requis) ────────────────────
        val santeConstraints = e_2(z_2.CONNECTED, false, false, false, false, -1L, -1L, emptySet())
        val santeBuilder = g0_2(
            RapportSanteWorker::class.java, 6L, TimeUnit.HOURS
        )
        /* Library code inlined here (WorkRequest.Builder.setConstraints), not built (the library's own copy runs):
        santeBuilder.b.j = santeConstraints
        */
        santeBuilder.setConstraints(santeConstraints)
        val santeRapport = santeBuilder.build() as h0_2
        w_2.getInstance(applicationContext).enqueueUniquePeriodicWork("sante-rapport", ExistingPeriodicWorkPolicy.KEEP, santeRapport)
        // Premier rapport, différé après le démarrage de l'app (réseau requis)
        val santePremierBuilder = a0_2(RapportSanteWorker::class.java)
        /* Library code inlined here (WorkRequest.Builder.setConstraints), not built (the library's own copy runs):
        santePremierBuilder.b.j = santeConstraints
        */
        santePremierBuilder.setConstraints(santeConstraints)
        val santeRapportPremier = (santePremierBuilder.setInitialDelay(2L, TimeUnit.SECONDS) as a0_2).build() as b0_2
        w_2.getInstance(applicationContext)
            .enqueueUniqueWork("sante-rapport-premier", n.KEEP, santeRapportPremier)

        // Installer le gestionnaire de crash global depuis l'Application
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Installed last, so exceptions thrown earlier in onCreate reach the previous handler,
        // which is handed to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(
            CrashHandler(this, defaultHandler)
        )
    }

    /**
     * ProcessLifecycleOwner reports the whole app, not a single activity. onStart fires when the
     * first activity starts, and onStop after the last one stops.
     */
    override fun onStart(owner: LifecycleOwner) {
        // App au premier plan
        AppHelpers.enabled = true
        (UpdateManager.state.value as? InstallPermissionRequired)?.let { pending ->
            // Si la permission "installation de paquets" a été accordée entre-temps,
            // mettre à jour l'état de la mise à jour.
            if (UpdateManager.canInstallPackages(this)) {
                UpdateManager.markReady(this, pending.versionCode, pending.file, pending.required)
                // The flag is cleared before dispatchState, so that call happens once per pending
                // request.
                if (UpdateManager.awaitingInstallPermission) {
                    UpdateManager.awaitingInstallPermission = false
                    UpdateManager.dispatchState(this)
                }
            }
        }
        // App au premier plan → relancer WebSocket
        WebSocketManager.reconnect()
    }

    override fun onStop(owner: LifecycleOwner) {
        // App en arrière-plan
        AppHelpers.enabled = false
        (UpdateManager.state.value as? ReadyToInstall)?.let { pending ->
            if (pending.silent &&
                !ChatScreens.inviteReady &&
                !GroupCallViewModel.inCallFlow.value) {
                // Lancer l'installation de la mise à jour prête
                UpdateManager.installApk(this, pending.file, pending.versionCode)
            }
        }
    }

    companion object {
        /** The private-mode flag (0) that CrashHandler reads before opening the "sante" prefs. */
        const val ZERO = 0
    }
}
