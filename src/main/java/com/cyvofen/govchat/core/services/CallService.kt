/*
 * Runs the call lifecycle as an Android foreground service: ringing with sound, vibration and
 * audio focus, call notifications, and wake and Wi-Fi locks. onStartCommand dispatches on the
 * intent action. Group and ad hoc actions are handled inline and return early, while every other
 * action falls through to the peer-to-peer path, which shows a notification and hands off to
 * ServiceActionCoroutine. Call state lives in mutable fields (currentId, activeId, isGroup,
 * inCall, isRinging) that helper classes reach through the public aliases and the service instance
 * they receive. Locks follow a fixed order: a ring takes a short incoming wake lock, answering
 * swaps it for the in-call locks, and teardown releases them and launches collector 0.
 */
package com.cyvofen.govchat.core.services

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat

import com.cyvofen.govchat.MainActivity
import com.sylisec.omniiasec.R

import app.ralmero.DirectoryDao
import app.ralmero.SecureDatabase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import app.messaging3.WebSocketManager
import app.messaging3.CallRepository
import notifications.ConnectionState2 as ConnectionState

import app.call6.CallServiceCollector
import app.call6.CallServiceRingTimeout
import app.call6.PendingCallHolder

import app.security3.SessionManager

import app.call3.CallManager
import app.call3.CallKind
import app.service.ServiceActionCoroutine
import app.notify.CallNotifications
import app.logging.LogUtils

/**
 * Nothing binds to it, since onBind returns null, so it is driven only by start intents. Every
 * branch of onStartCommand returns START_NOT_STICKY, so the system does not recreate it with a
 * null intent after a kill.
 */
class CallService : Service() {

    /**
     * Main-dispatcher scope shared by the ring timer, the collectors and the action coroutines.
     * SupervisorJob keeps one failing child from cancelling the others, and onDestroy cancels the
     * whole scope.
     */
    private val scope      = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Peer of the current P2P call. It is set only from a real target id in onStartCommand and is
     * read through activeCall, callerNumber and targetId.
     */
    private var currentId: String? = null
    private var isVideo    = false
    /**
     * Exposed as a plain Java field. startRinging uses it as a reentry guard, and
     * startForegroundCompat reads it to pick the foreground type.
     */
    @JvmField var isRinging  = false
    private var inCall     = false
    private var ringPlayer : MediaPlayer?     = null
    private var vibrator   : Vibrator?        = null
    private var audioManager                  : AudioManager? = null
    private var audioFocusRequest             : AudioFocusRequest? = null
    private var ringJob    : Job?             = null
    /**
     * incomingWakeLock covers the ring and comes from wakeScreen with a 60 s timeout.
     * ongoingWakeLock covers an answered call and comes from acquireLocks. Each is released on its
     * own path.
     */
    private var incomingWakeLock : PowerManager.WakeLock? = null
    private var ongoingWakeLock  : PowerManager.WakeLock? = null
    private var timeoutJob       : Job? = null

    /**
     * Takes the in-call wake lock and Wi-Fi lock, creating each only while its field is null.
     * Repeated calls from onCallAnswered or ACTION_GROUP_JOINED therefore do not stack
     * acquisitions on these reference-counted locks. If the wake lock throws, the Wi-Fi lock is
     * not attempted and the error is only logged.
     */
    private fun acquireLocks() {
        try {
            if (ongoingWakeLock == null) {
                val pm = getSystemService(POWER_SERVICE) as PowerManager
                // Timed acquire: 4 × 60 × 60 × 1000 = 14,400,000 ms, so the CPU lock drops on its
                // own after four hours even if releaseLocks is never reached.
                ongoingWakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "GovChat:OngoingCall"
                ).apply { acquire(4 * 60 * 60 * 1000L) }
            }
            if (wifiLock == null) {
                val wm = applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                // Low-latency mode exists from Android Q (API 29); older versions use the
                // deprecated high-performance mode instead.
                wifiLock = wm.createWifiLock(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        WifiManager.WIFI_MODE_FULL_LOW_LATENCY
                    else
                        @Suppress("DEPRECATION") WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                    "GovChat:OngoingCall"
                ).apply { acquire() }
            }
        } catch (e: Exception) {
            LogUtils.logError("Erreur acquisition locks: ", e.message, "CallService")
        }
    }

    /**
     * Releases only locks that are still held, because releasing a lock that already timed out or
     * was released throws. The fields are then nulled so the next acquireLocks creates fresh
     * locks.
     */
    private fun releaseLocks() {
        try {
            if (ongoingWakeLock?.isHeld == true) ongoingWakeLock?.release()
            ongoingWakeLock = null
            if (wifiLock?.isHeld == true) wifiLock?.release()
            wifiLock = null
        } catch (e: Exception) {
            LogUtils.logError("Erreur libération locks: ", e.message, "CallService")
        }
    }

    /**
     * Same held-check pattern for the ring wake lock. Errors are swallowed because every teardown
     * path calls this, including after the lock's own 60 s timeout has released it.
     */
    private fun releaseIncomingLock() {
        try {
            if (incomingWakeLock?.isHeld == true) incomingWakeLock?.release()
            incomingWakeLock = null
        } catch (_: Exception) {}
    }

    private var wifiLock : WifiManager.WifiLock? = null
    /**
     * Main-looper handler used only for delayed releases of the tone generator and the screen wake
     * lock.
     */
    private val handler      = Handler(Looper.getMainLooper())

    private fun cancelNotification(notifId: Int) {
        getSystemService(NotificationManager::class.java)?.cancel(notifId)
    }

    /**
     * Common end of a call: releases the in-call locks, then runs collector 0 on the IO
     * dispatcher. The incoming wake lock is not touched here, so ringing paths release it first,
     * as cleanupCall and ACTION_STOP_LOCAL_CALL do.
     */
    private fun resetAndCollect() {
        releaseLocks()
        scope.launch(Dispatchers.IO) { CallServiceCollector(this@CallService, 0).run() }
    }

    /**
     * Cancels the ring timer and clears both job fields; it does nothing when neither job is set.
     */
    private fun cancelJobs() {
        ringJob?.cancel()
        ringJob = null
        timeoutJob?.cancel()
        timeoutJob = null
    }

    /**
     * Enters the foreground with a type chosen by API level and state, falling back step by step.
     * On API 34+, while ringing or not yet in a call, it first tries SHORT_SERVICE; otherwise, or
     * if that throws, it tries MICROPHONE|CAMERA. A failure there drops to the API 30+ branch,
     * which retries the same type, and the outer catch makes a final untyped startForeground.
     * Example: ACTION_GROUP_JOINED sets inCall and stops ringing first, so on API 34 it goes
     * straight to MICROPHONE|CAMERA.
     */
    private fun startForegroundCompat(id: Int, notification: Notification) {
        try {
            if (Build.VERSION.SDK_INT >= 34) {
                // In both incoming branches startRinging runs after this call, so for a new ring
                // it is !inCall that selects the short type.
                if (isRinging || !inCall) {
                    try {
                        ServiceCompat.startForeground(
                            this@CallService, id, notification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
                        )
                        // Returning on success keeps the typed fallbacks below from running.
                        return
                    } catch (e: Exception) {
                        Log.w("CallService", "SHORT_SERVICE échoué, fallback sans type: ${e.message}")
                    }
                }
                try {
                    ServiceCompat.startForeground(
                        this@CallService, id, notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
                    )
                    return
                } catch (e: Exception) {
                    Log.w("CallService", "MICROPHONE|CAMERA échoué, fallback: ${e.message}")
                }
            }
            // Reached on API 30–33, or on 34+ after both typed attempts above failed.
            if (Build.VERSION.SDK_INT >= 30) {
                ServiceCompat.startForeground(
                    this@CallService, id, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
                )
            } else {
                // Below API 30 no foreground type argument is passed.
                startForeground(id, notification)
            }
        } catch (e: Exception) {
            LogUtils.logError("Erreur startForegroundCompat (dernier recours): ", e.message, "CallService")
            try {
                startForeground(id, notification)
            } catch (e2: Exception) {
                LogUtils.logError("startForeground sans type échoué aussi: ", e2.message, "CallService")
            }
        }
    }

    /**
     * Ring durations before startRinging's timer stops both ringing and the service: 45 s for P2P
     * calls and 90 s for group and ad hoc calls.
     */
    private val ringTimeoutMillis      = 45_000L
    private val groupTimeoutMillis     = 90_000L
    private val shortTimeoutMillis     = 20_000L
    /**
     * The first ACTION_STOP_LOCAL_CALL sets it, and nothing in this class clears it, so later stop
     * requests to the same instance are ignored. The busy check for ACTION_INCOMING_CALL also
     * reads it.
     */
    private val stopRequested            = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * Identifier of the current group or ad hoc call, used as the payload of hangup and decline
     * events. isGroup marks that such a call is the active one.
     */
    private var activeId                : String?       = null
    private var isGroup                 : Boolean       = false

    // State and actions read by the call6 and service helpers (collectors, ring timeout, action
    // coroutine), under the names they use.
    var isAnswered = false
    var incomingCallJob: Job? = null
    val callEnded = java.util.concurrent.atomic.AtomicBoolean(false)
    @JvmField val isRunning = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * Delegates to currentId, so reading or writing activeCall reads or writes currentId itself.
     */
    var activeCall: String? by this::currentId
    val callerNumber: String? get() = currentId
    val targetId: String? get() = currentId
    /**
     * fallbackTarget, pendingCallId and groupCallId all read activeId, just as callerNumber and
     * targetId both read currentId.
     */
    val fallbackTarget: String? get() = activeId
    val pendingCallId: String? get() = activeId
    val groupCallId: String? get() = activeId
    val isGroupCall: Boolean get() = isGroup
    val ringTimeoutMs: Long get() = ringTimeoutMillis
    val serviceScope: CoroutineScope get() = scope

    /** Ends the call: locks released, holder and flags reset, notifications removed, service stopped. */
    fun finishCall() = resetAndCollect()

    /** Tears down a call that ended while still ringing. */
    fun cleanupCall() {
        // Stops the sound, vibration, focus and ring timer, and releases the ring wake lock before
        // handing over to the common lock release and collector 0.
        stopRinging()
        releaseIncomingLock()
        resetAndCollect()
    }

    /** The call was picked up: the ring wake lock gives way to the in-call locks. */
    fun onCallAnswered() {
        // inCall is set before acquireLocks, so a later startForegroundCompat or
        // ACTION_PROMOTE_FOREGROUND treats this as an active call.
        inCall = true
        releaseIncomingLock()
        acquireLocks()
    }

    /**
     * Stops and releases the looping ringtone without touching vibration, audio focus or
     * isRinging; stopRinging handles all of those.
     */
    fun stopRingtone() {
        try { ringPlayer?.stop(); ringPlayer?.release(); ringPlayer = null } catch (_: Exception) {}
    }

    fun startVibrating() {
        // A null audioManager counts as normal ringer mode, so only an explicit silent mode
        // suppresses vibration; vibrate mode still vibrates.
        if ((audioManager?.ringerMode ?: AudioManager.RINGER_MODE_NORMAL) == AudioManager.RINGER_MODE_SILENT) return
        try {
            // Waveform timings alternate off and on, starting with off: 0 ms off, 1000 on, 1000
            // off, 1000 on, 1000 off. Repeat index 0 loops the pattern, giving one-second pulses
            // until it is cancelled.
            vibrator?.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 1000, 1000, 1000, 1000), 0))
        } catch (e: Exception) { Log.e("CallService", "Erreur vibration", e) }
    }

    fun stopVibration() {
        try { vibrator?.cancel() } catch (_: Exception) {}
    }

    /** Plays a short acknowledgement beep of [durationMs] on the call stream. */
    fun playTone(durationMs: Int) {
        try {
            // Volume 80 is on ToneGenerator's 0–100 scale, and a new generator is created on every
            // call.
            val tone = android.media.ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80)
            tone.startTone(android.media.ToneGenerator.TONE_PROP_ACK, durationMs)
            // Released 50 ms after the tone should end, so a 200 ms tone is released at 250 ms and
            // is not cut short.
            handler.postDelayed({ tone.release() }, durationMs + 50L)
        } catch (e: Exception) { Log.e("CallService", "Erreur tonalité", e) }
    }

    companion object {
        /**
         * Process-wide event streams carrying a group or ad hoc id. tryEmit never suspends. With
         * no subscriber the value is dropped, because there is no replay. With one slow subscriber
         * a single extra event is buffered, and a further one is rejected with false. The Alias
         * fields refer to the same flow objects.
         */
        @JvmField val hangupEvents  = MutableSharedFlow<String>(extraBufferCapacity = 1)
        val hangupEventsAlias  = hangupEvents
        @JvmField val declineEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
        val declineEventsAlias = declineEvents
    }

    // Notification d'appel P2P (entrant, sortant ou en cours) et passage au premier plan
    private fun showCallNotification(action: String, callerId: String, isVideo: Boolean) {
        // The contact name is looked up only while SecureDatabase is open. An unknown contact gets
        // the fallback name, and a closed database gives an empty name. The let receiver is not
        // used.
        val callerName = SessionManager.scope.let {
            if (SecureDatabase.isOpen())
                DirectoryDao.getContactName(callerId) ?: "Inconnu"
            else ""
        }

        // Incoming P2P calls use notification 100, the same slot as ad hoc invites. Outgoing and
        // ongoing calls use 101, and onDestroy cancels both.
        val nId = if (action == "ACTION_INCOMING_CALL") 100 else 101

        val notification = when {
            action == "ACTION_INCOMING_CALL" -> CallNotifications
                .buildIncomingCallNotification(this, callerId, callerName, isVideo)
            action == "ACTION_START_OUTGOING_CALL" -> CallNotifications
                .buildOutgoingCallNotification(this, callerId, callerName, isVideo)
            else -> CallNotifications
                .buildOngoingCallNotification(this, callerId, callerName, isVideo)
        }

        val isIncoming = action == "ACTION_INCOMING_CALL"

        try {
            when {
                // On API 34+ only an incoming ring asks for SHORT_SERVICE. If the system rejects
                // it, the same notification falls back to MICROPHONE|CAMERA.
                Build.VERSION.SDK_INT >= 34 && isIncoming -> {
                    try {
                        ServiceCompat.startForeground(
                            this@CallService, nId, notification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
                        )
                    } catch (e: Exception) {
                        Log.w("CallService", "P2P SHORT_SERVICE échoué: ${e.message}")
                        if (Build.VERSION.SDK_INT >= 30) {
                            ServiceCompat.startForeground(
                                this@CallService, nId, notification,
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or
                                        ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
                            )
                        } else {
                            startForeground(nId, notification)
                        }
                    }
                }
                // Outgoing and ongoing calls, and incoming calls on API 30–33, go straight to
                // MICROPHONE|CAMERA.
                Build.VERSION.SDK_INT >= 30 -> {
                    val baseType = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
                    ServiceCompat.startForeground(
                        this@CallService, nId, notification, baseType
                    )
                }
                else -> {
                    startForeground(nId, notification)
                }
            }
        } catch (e: Exception) {
            // Any failure above ends in an untyped startForeground. If that throws too, only the
            // log remains and the service is not in the foreground.
            LogUtils.logError("Erreur foreground: ", e.message, "CallService")
            try {
                startForeground(nId, notification)
            } catch (e2: Exception) {
                LogUtils.logError("startForeground sans type échoué: ", e2.message, "CallService")
            }
        }
    }

    fun startRinging() {
        // Returns early while already ringing, so a repeated group or ad hoc invite neither
        // restarts the timer nor creates a second MediaPlayer.
        if (isRinging) return
        isRinging = true
        // Clears any earlier timer before scheduling the new one, so only one ring timeout is
        // pending.
        cancelJobs()

        // isGroup has to be set before this call, and both group branches set it first. It gives
        // 90,000 ms for group and ad hoc calls and 45,000 ms otherwise.
        val timeout = if (isGroup) groupTimeoutMillis else ringTimeoutMillis

        // On expiry, stopRinging cancels this very job, but the remaining calls do not suspend, so
        // stopForeground and stopSelf still run.
        ringJob = scope.launch {
            delay(timeout)
            stopRinging()
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }

        // Transient focus with ringtone attributes. The request is kept in the field so
        // stopRinging can abandon that same request.
        audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build())
            .build()
        // Skipped when audioManager is null. The result is not checked, so ringing goes ahead even
        // when focus is denied.
        audioManager?.requestAudioFocus(audioFocusRequest!!)

        // Read once for both decisions below; a null manager counts as normal, which enables both
        // ringtone and vibration.
        val ringerMode = audioManager?.ringerMode ?: AudioManager.RINGER_MODE_NORMAL

        // Sound plays only in normal mode. Vibrate mode gets vibration alone, and silent mode gets
        // neither.
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            try {
                val uri = android.media.RingtoneManager
                    .getDefaultUri(android.media.RingtoneManager.TYPE_RINGTONE)
                ringPlayer = MediaPlayer().apply {
                    setDataSource(this@CallService, uri)
                    setAudioAttributes(AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                    // Loops until stopRinging or stopRingtone stops it. prepare() is synchronous,
                    // so the player is ready before start(), and a failure is only logged while
                    // vibration below still starts.
                    isLooping = true
                    prepare()
                    start()
                }
            } catch (e: Exception) { Log.e("CallService", "Erreur sonnerie", e) }
        }

        // Same rule as startVibrating: only silent mode suppresses vibration.
        if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
            try {
                val pattern = longArrayOf(0, 1000, 1000, 1000, 1000)
                vibrator?.vibrate(VibrationEffect.createWaveform(pattern, 0))
            } catch (e: Exception) { Log.e("CallService", "Erreur vibration", e) }
        }
    }

    fun stopRinging() {
        // isRinging is cleared first so the guard in startRinging lets the next ring through.
        isRinging = false
        cancelJobs()
        // Each step has its own try, so a failing player does not prevent the vibration cancel or
        // the focus release.
        try { ringPlayer?.stop(); ringPlayer?.release(); ringPlayer = null } catch (_: Exception) {}
        try { vibrator?.cancel() } catch (_: Exception) {}

        // When no request was ever built in this instance, the deprecated call is used with a null
        // listener.
        if (audioFocusRequest != null) audioManager?.abandonAudioFocusRequest(audioFocusRequest!!)
        else @Suppress("DEPRECATION") audioManager?.abandonAudioFocus(null)
    }

    private fun wakeScreen() {
        val pm = getSystemService(POWER_SERVICE) as PowerManager
        // Created once per ring and timed at 60 s, so the CPU stays awake through the ring even if
        // nothing releases it. releaseIncomingLock drops it earlier on answer, decline or
        // teardown.
        if (incomingWakeLock == null) {
            incomingWakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "GovChat:IncomingCall"
            ).apply { acquire(60_000L) }
        }
        try {
            // A brief screen-on wake lock whose wakeup flag turns the display on when acquired;
            // its 3 s timeout releases it as well.
            @Suppress("DEPRECATION")
            val wl = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK or
                        PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "GovChat:ScreenWake"
            ).apply { acquire(3000) }
            // Checks isHeld because the timed acquire may already have released the lock, and
            // releasing an unheld lock throws.
            handler.postDelayed({ if (wl.isHeld) wl.release() }, 3000)
        } catch (e: Exception) { Log.e("CallService", "Erreur wake screen", e) }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        isRunning.set(true)
        // System services are fetched once here; startRinging and startVibrating treat a missing
        // audioManager as normal ringer mode.
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

        // VibratorManager exists from API 31 (S); earlier versions use the deprecated vibrator
        // service directly.
        vibrator  = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION") getSystemService(VIBRATOR_SERVICE) as Vibrator
        }

        // Démarrage unique du dépôt d'appels
        if (CallRepository.listening.compareAndSet(false, true)) {
            // compareAndSet lets only the instance that flips listening from false to true launch
            // CallRepository.load. It runs on the repository's own scope, so cancelling this
            // service's scope does not cancel it.
            CallRepository.scope.launch { CallRepository.load() }
        }

        // Five collectors, with indices 1 to 5, each run in their own coroutine on the main
        // dispatcher until scope is cancelled in onDestroy. Index 0 is used only at teardown,
        // through resetAndCollect.
        scope.launch { CallServiceCollector(this@CallService, 1).run() }
        scope.launch { CallServiceCollector(this@CallService, 2).run() }
        scope.launch { CallServiceCollector(this@CallService, 3).run() }
        scope.launch { CallServiceCollector(this@CallService, 4).run() }
        scope.launch { CallServiceCollector(this@CallService, 5).run() }
    }

    override fun onTimeout(startId: Int) {
        // Called by the system on API 34+ when a SHORT_SERVICE foreground run reaches its limit.
        // This stops ringing and leaves the foreground.
        Log.w("CallService", "onTimeout: SHORT_SERVICE limit reached (startId=$startId), cleaning up")
        stopRinging()
        releaseIncomingLock()
        // For a group or ad hoc ring, the timeout counts as a decline: notification 300 is
        // removed, a decline event for activeId is emitted and the pending holder is cleared. A
        // P2P ring gets no such event here.
        if (isGroup) {
            cancelNotification(300)
            activeId?.let { declineEvents.tryEmit(it) }
            PendingCallHolder.clear()
        }
        cancelJobs()
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onDestroy() {
        // Teardown order: timers, then ring output, then both wake locks and the Wi-Fi lock, then
        // every call notification this class posts (300, 301, 100, 101), then the flags. scope is
        // cancelled last, which stops the collectors and any action coroutine still running.
        cancelJobs()
        stopRinging()
        releaseIncomingLock()
        releaseLocks()
        listOf(300, 301, 100, 101).forEach { cancelNotification(it) }
        isGroup   = false
        inCall    = false
        isRinging = false
        scope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent that is null or has no action is ignored rather than treated as a call.
        if (intent == null) return START_NOT_STICKY
        val action = intent.action ?: return START_NOT_STICKY

        // ─── Actions globales ────────────────────────────────────────────────

        when (action) {

            "ACTION_ADHOC_DECLINE" -> {
                // Mirrors ACTION_GROUP_DECLINE but clears notification 100, the slot used for ad
                // hoc rings, and emits no decline event here.
                val adhocId = intent.getStringExtra("EXTRA_ADHOC_ID")
                stopRinging()
                releaseIncomingLock()
                cancelNotification(100)
                stopForeground(STOP_FOREGROUND_REMOVE)
                isGroup = false
                PendingCallHolder.clear()
                // With an id, CallServiceRingTimeout runs with it and 0, and this branch does not
                // call stopSelf. Without an id, the service stops directly.
                if (adhocId != null) {
                    scope.launch {
                        CallServiceRingTimeout(this@CallService, adhocId, 0).run()
                    }
                } else {
                    stopSelf()
                }
                return START_NOT_STICKY
            }

            "ACTION_GROUP_HANGUP" -> {
                stopRinging()
                releaseIncomingLock()
                activeId?.let { hangupEvents.tryEmit(it) }
                cancelNotification(300)
                cancelNotification(301)
                stopForeground(STOP_FOREGROUND_REMOVE)
                isGroup = false
                PendingCallHolder.clear()
                stopSelf()
                return START_NOT_STICKY
            }

            "ACTION_ADHOC_INCOMING" -> {
                isGroup = true
                val adhocId = intent.getStringExtra("EXTRA_ADHOC_ID") ?: return START_NOT_STICKY
                val callerName = intent.getStringExtra("EXTRA_CALLER_NAME") ?: "Inconnu"
                val isVideoCall = intent.getBooleanExtra("EXTRA_IS_VIDEO", false)

                // activeId becomes the ad hoc id, so hangup, decline and onTimeout events carry
                // it.
                activeId = adhocId

                // 1. Clic principal — ouvre l'écran d'appel entrant plein écran
                val mainIntent = Intent(this, MainActivity::class.java).apply {
                    this.action = "ACTION_ADHOC_INCOMING"
                    putExtra("EXTRA_ADHOC_ID", adhocId)
                    putExtra("EXTRA_CALLER_NAME", callerName)
                    putExtra("EXTRA_IS_VIDEO", isVideoCall)
                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                // Request codes 30–32, 20–22 and 10–11 keep these PendingIntents apart, because
                // with FLAG_UPDATE_CURRENT a shared code and an equal intent would overwrite each
                // other's extras. A mutability flag is mandatory from API 31.
                val mainPI = PendingIntent.getActivity(
                    this, 30, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                // 2. Bouton "Rejoindre" — transmis à MainActivity
                val joinIntent = Intent(this, MainActivity::class.java).apply {
                    this.action = "ACTION_ADHOC_ACCEPT"
                    putExtra("EXTRA_ADHOC_ID", adhocId)
                    putExtra("EXTRA_IS_VIDEO", isVideoCall)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                val joinPI = PendingIntent.getActivity(
                    this, 31, joinIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                // 3. Bouton "Refuser" — renvoyé à ce service
                val declineIntent = Intent(this, CallService::class.java).apply {
                    this.action = "ACTION_ADHOC_DECLINE"
                    putExtra("EXTRA_ADHOC_ID", adhocId)
                }
                val declinePI = PendingIntent.getService(
                    this, 32, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val callType = if (isVideoCall) "vidéo" else "vocal"
                val notif = NotificationCompat.Builder(this, "gov_chat_calls")
                    .setSmallIcon(android.R.drawable.sym_call_incoming)
                    .setContentTitle("Appel de groupe $callType")
                    .setContentText("$callerName vous invite")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    .setFullScreenIntent(mainPI, true)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setVibrate(longArrayOf(0, 1000, 500, 1000))
                    .addAction(android.R.drawable.ic_menu_close_clear_cancel, "REFUSER", declinePI)
                    .addAction(android.R.drawable.ic_menu_call, "REJOINDRE", joinPI)
                    .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                    .build()

                // Foreground first, then the screen wake and incoming wake lock, then the ring.
                // Notification 100 is also the P2P incoming slot, so one replaces the other.
                startForegroundCompat(100, notif)
                wakeScreen()
                startRinging()
                return START_NOT_STICKY
            }

            // ACTION_START_OUTGOING_CALL est géré par showCallNotification (chemin P2P)

            "ACTION_GROUP_INCOMING" -> {
                // Missing extras fall back to an empty group id, a default group name and an empty
                // caller. An empty caller switches the subtitle to the call type alone.
                isGroup = true
                val groupId    = intent.getStringExtra("EXTRA_GROUP_ID")   ?: ""
                val groupName  = intent.getStringExtra("EXTRA_GROUP_NAME") ?: "Groupe"
                val callerName = intent.getStringExtra("EXTRA_CALLER_NAME") ?: ""
                val isVideoCall = intent.getBooleanExtra("EXTRA_IS_VIDEO", false)

                activeId = groupId
                isVideo = isVideoCall

                // Clic sur la notification : ouvre l'écran d'appel de groupe entrant
                val incomingCallIntent = Intent(this, MainActivity::class.java).apply {
                    putExtra("navigate_to", "incoming_group_call")
                    putExtra("group_id", groupId)
                    putExtra("group_name", groupName)
                    putExtra("EXTRA_IS_VIDEO", isVideoCall)
                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                val fullScreenPI = PendingIntent.getActivity(
                    this, 20, incomingCallIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                // Bouton "Rejoindre" : ouvre directement l'appel de groupe
                val acceptIntent = Intent(this, MainActivity::class.java).apply {
                    putExtra("navigate_to", "group_call")
                    putExtra("group_id", groupId)
                    putExtra("group_name", groupName)
                    putExtra("EXTRA_IS_VIDEO", isVideoCall)
                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                // acceptIntent and incomingCallIntent have no action and differ only in extras and
                // flags, which PendingIntent matching ignores. The distinct codes 20 and 21 are
                // what keep them separate.
                val acceptPI = PendingIntent.getActivity(
                    this, 21, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                // The decline intent carries no group id, so the ACTION_GROUP_DECLINE branch emits
                // activeId instead.
                val declineIntent = Intent(this, CallService::class.java).apply {
                    this.action = "ACTION_GROUP_DECLINE"
                }
                val declinePI = PendingIntent.getService(
                    this, 22, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val callType = if (isVideoCall) "vidéo" else "vocal"
                val subtitle = if (callerName.isNotBlank()) "Lancé par $callerName"
                else "Appel $callType"
                val notif = NotificationCompat.Builder(this, "gov_chat_calls")
                    .setSmallIcon(R.drawable.microphone)
                    .setContentTitle("Appel de groupe $callType")
                    .setContentText("$groupName · $subtitle")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    .setFullScreenIntent(fullScreenPI, true)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setVibrate(longArrayOf(0, 1000, 500, 1000))
                    .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.notif_dismiss), declinePI)
                    .addAction(R.drawable.microphone, getString(R.string.notif_join), acceptPI)
                    .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                    .build()

                // Notification 300 is the group ring slot; ACTION_GROUP_JOINED, DECLINE, STOP,
                // HANGUP and onTimeout all cancel it.
                startForegroundCompat(300, notif)
                wakeScreen()
                startRinging()
                return START_NOT_STICKY
            }

            "ACTION_GROUP_JOINED" -> {
                isGroup = true
                // inCall is set before startForegroundCompat below. Together with stopRinging,
                // this makes API 34+ skip SHORT_SERVICE and use MICROPHONE|CAMERA for the joined
                // call.
                inCall  = true
                val groupId    = intent.getStringExtra("EXTRA_GROUP_ID")   ?: ""
                val groupName  = intent.getStringExtra("EXTRA_GROUP_NAME") ?: "Groupe"
                val isVideoCall = intent.getBooleanExtra("EXTRA_IS_VIDEO", false)

                activeId = groupId

                // Same swap as onCallAnswered: the ring output and ring wake lock go, and the
                // in-call CPU and Wi-Fi locks come.
                stopRinging()
                releaseIncomingLock()
                acquireLocks()

                val returnIntent = Intent(this, MainActivity::class.java).apply {
                    this.action = "ACTION_RETURN_TO_CALL"
                    putExtra("navigate_to", "group_call")
                    putExtra("group_id", groupId)
                    putExtra("group_name", groupName)
                    putExtra("EXTRA_IS_VIDEO", isVideoCall)
                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                val returnPI = PendingIntent.getActivity(
                    this, 10, returnIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val hangupIntent = Intent(this, CallService::class.java).apply {
                    this.action = "ACTION_GROUP_HANGUP"
                    putExtra("EXTRA_GROUP_ID", groupId)
                }
                val hangupPI = PendingIntent.getService(
                    this, 11, hangupIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val callType = if (isVideoCall) "vidéo" else "vocal"
                // Separate channel and low priority make the joined-call notification a quiet
                // status entry with a hang-up action, unlike the max-priority ring.
                val notif = NotificationCompat.Builder(this, "gov_chat_call_status")
                    .setSmallIcon(R.drawable.microphone)
                    .setContentTitle("Appel de groupe $callType")
                    .setContentText(groupName)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    .setOngoing(true)
                    .setContentIntent(returnPI)
                    .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.notif_hangup), hangupPI)
                    .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                    .build()

                // The in-call notification 301 enters the foreground before ring notification 300
                // is cancelled, so at no step of the switch is the service without a foreground
                // notification.
                startForegroundCompat(301, notif)
                cancelNotification(300)
                return START_NOT_STICKY
            }

            "ACTION_GROUP_DECLINE" -> {
                stopRinging()
                releaseIncomingLock()
                cancelNotification(300)
                stopForeground(STOP_FOREGROUND_REMOVE)
                isGroup = false
                PendingCallHolder.clear()
                // Decline emits an event for activeId. ACTION_GROUP_STOP below ends the same ring
                // without any event and keeps PendingCallHolder.
                activeId?.let { declineEvents.tryEmit(it) }
                stopSelf()
                return START_NOT_STICKY
            }

            "ACTION_GROUP_STOP" -> {
                stopRinging()
                releaseIncomingLock()
                cancelNotification(300)
                cancelNotification(301)
                stopForeground(STOP_FOREGROUND_REMOVE)
                isGroup = false
                stopSelf()
                return START_NOT_STICKY
            }
        }

        if (action == "ACTION_STOP_LOCAL_CALL") {
            // getAndSet makes the stop idempotent: the first request tears down, and any later one
            // to this instance returns at once.
            if (stopRequested.getAndSet(true)) return START_NOT_STICKY
            stopRinging()
            releaseIncomingLock()
            resetAndCollect()
            return START_NOT_STICKY
        }

        // Busy check for a new P2P ring: the ring is dropped while ringing, or while a call with a
        // known peer is active and no stop was requested. Example: after ACTION_STOP_LOCAL_CALL,
        // stopRequested is true, so a new incoming call clears inCall and proceeds.
        if (action == "ACTION_INCOMING_CALL" && (inCall || isRinging)) {
            if (isRinging || (currentId != null && !stopRequested.get())) return START_NOT_STICKY
            inCall = false
        }

        // ─── onStartCommand — ACTION_PROMOTE_FOREGROUND ──────────────────────

        if (action == "ACTION_PROMOTE_FOREGROUND") {
            // Ne promouvoir que si un appel est effectivement en cours :
            //   sonnerie active, appel de groupe rejoint ou en cours,
            //   ou CallManager dans un état d'appel actif.
            //   Sinon aucune notification n'est affichée et le service s'arrête.
            val hasRealCall = isRinging || inCall || isGroup
                    || CallManager.current().nature != CallKind.AUCUN
            if (!hasRealCall) {
                Log.w("CallService", "PROMOTE_FOREGROUND sans appel en cours — ignoré (notification fantôme évitée)")
                stopSelf()
                return START_NOT_STICKY
            }
            // Reached only when hasRealCall holds. A ringing call is re-shown as incoming on
            // notification 100, and anything else as ongoing on 101, under currentId or the
            // fallback name.
            val currentAction = if (isRinging) "ACTION_INCOMING_CALL" else "ACTION_ANSWER_CALL"
            val id = currentId ?: "Inconnu"
            showCallNotification(currentAction, id, isVideo)
            return START_NOT_STICKY
        }

        // ─── onStartCommand — chemin P2P standard ────────────────────────────

        val targetId = intent.getStringExtra("EXTRA_TARGET_ID")
            ?: PendingCallHolder.p2pCallerId
            ?: "Inconnu"
        // Defaults to video when the extra is missing, unlike the group branches, which default to
        // voice.
        val videoCall = intent.getBooleanExtra("EXTRA_IS_VIDEO", true)

        // The fallback name is not stored, so an intent without a target keeps the previous
        // currentId and isVideo.
        if (targetId != "Inconnu") { currentId = targetId; isVideo = videoCall }

        if (action == "ACTION_HANGUP_CALL" || action == "ACTION_DECLINE_CALL") {
            // Relance le WebSocket s'il n'est pas connecté
            val isSocketReady = WebSocketManager.connectionState.value ==
                    ConnectionState.CONNECTED
            // Any state other than CONNECTED triggers a cold start of WebSocketManager before the
            // action coroutine is launched below.
            if (!isSocketReady) WebSocketManager.coldStart(applicationContext)
        }

        // Hang-up and decline post no notification. Every other action, including an unrecognised
        // one, reaches showCallNotification and is shown as ongoing unless it is incoming or
        // outgoing.
        if (action != "ACTION_HANGUP_CALL" && action != "ACTION_DECLINE_CALL") {
            showCallNotification(action, targetId, videoCall)
        }

        scope.launch {
            // The action is finished in ServiceActionCoroutine on the main scope, which receives
            // this service and the launching coroutine's scope. onStartCommand returns before that
            // work completes.
            ServiceActionCoroutine(action, targetId, videoCall, this@CallService, null, 4).invoke(this)
        }

        return START_NOT_STICKY
    }
}
