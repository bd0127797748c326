/*
 * Broadcast receiver whose behaviour is fixed by kind at construction: 0 updates an
 * AdhocCallSignals, 1 drives a charging, battery or storage tracker, 2 waits for connectivity on
 * behalf of a sync job, 3 and 4 forward to a host or a dispatcher, and every other kind handles
 * measurement trigger broadcasts. target holds the object each kind works on and is cast on every
 * receive. For kind 2, registerConnectivityReceiver registers the receiver, and onReceive
 * unregisters it once the job reports a connection.
 */
package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import app.common.WorkLog
import app.constraints.BatteryLevelTracker
import app.constraints.BroadcastStateTracker
import app.constraints.ChargingTracker
import app.constraints.StorageTracker
import app.measurement.FeatureFlags
import app.measurement.MeasurementService
import app.messaging.ReceiverHost
import app.messaging.TaskRunnable
import app.sync.ReceiverTask
import app.sync.SyncJob
import app.work.WorkDispatcher

import com.google.android.gms.internal.measurement.zzpn
import com.google.firebase.messaging.FirebaseMessaging

class SystemEventReceiver : BroadcastReceiver {
    val kind: Int
    var target: Any? = null

    /**
     * The no-argument form uses kind 2 with a null target, so onReceive does nothing until a
     * target is set.
     */
    constructor() {
        this.kind = 2
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 5 matches no explicit branch, so it reaches the measurement handling in the else branch
     * of onReceive.
     */
    constructor(target: MeasurementService) {
        this.kind = 5
        this.target = target
    }

    /**
     * Requires target to be a SyncJob. It registers this receiver through FirebaseMessaging's b
     * for connectivity-change broadcasts, a registration that kind 2 in onReceive later removes.
     */
    fun registerConnectivityReceiver() {
        Log.isLoggable("FirebaseMessaging", 3)
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        ((target as SyncJob).firebaseMessaging as FirebaseMessaging).b.registerReceiver(this, filter)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (this.kind) {
            0 -> {
                // The sticky broadcast replayed at registration is skipped, so only broadcasts
                // sent after registration update the signals.
                if (!this.isInitialStickyBroadcast) {
                    val signals = this.target as AdhocCallSignals
                    signals.update(ContactSyncScope.fromBroadcast(context, intent, signals.primaryState, signals.secondaryState))
                }
            }

            1 -> {
                val tracker = this.target as BroadcastStateTracker

                // The tracker's own kind chooses the mapping: 0 is charging (power connected or
                // charging sets true), 1 is battery (okay is true, low is false), and anything
                // else is storage (ok is true, low is false). Unlisted actions, or a null intent
                // or action, leave the state unchanged.
                when (tracker.kind) {
                    0 -> {
                        val action = intent?.action
                        if (action != null) {
                            WorkLog.instance()
                            ChargingTracker.TAG
                            when (action) {
                                "android.intent.action.ACTION_POWER_DISCONNECTED" -> tracker.setState(false)
                                "android.os.action.DISCHARGING" -> tracker.setState(false)
                                "android.os.action.CHARGING" -> tracker.setState(true)
                                "android.intent.action.ACTION_POWER_CONNECTED" -> tracker.setState(true)
                            }
                        }
                    }

                    1 -> {
                        if (intent != null && intent.action != null) {
                            WorkLog.instance()
                            BatteryLevelTracker.TAG
                            intent.action
                            val action = intent.action
                            when (action) {
                                "android.intent.action.BATTERY_OKAY" -> tracker.setState(true)
                                "android.intent.action.BATTERY_LOW" -> tracker.setState(false)
                            }
                        }
                    }

                    else -> {
                        if (intent != null && intent.action != null) {
                            WorkLog.instance()
                            StorageTracker.MARKER
                            intent.action
                            val action = intent.action
                            when (action) {
                                "android.intent.action.DEVICE_STORAGE_LOW" -> tracker.setState(false)
                                "android.intent.action.DEVICE_STORAGE_OK" -> tracker.setState(true)
                            }
                        }
                    }
                }
            }

            2 -> {
                val job = this.target as SyncJob?
                if (job != null && job.isConnected()) {
                    Log.isLoggable("FirebaseMessaging", 3)
                    FirebaseMessaging.b(0L, job)
                    ((this.target as SyncJob).firebaseMessaging as FirebaseMessaging).b.unregisterReceiver(this)
                    this.target = null
                }
            }

            3 -> (this.target as ReceiverHost).onBroadcast()

            // The work is handed to the dispatcher's executor as a ReceiverTask, so onReceive
            // returns without running it.
            4 -> (this.target as WorkDispatcher).executor.execute(ReceiverTask(24, this, context))

            else -> {
                val service = this.target as MeasurementService

                // A null intent, a null action and any action other than TRIGGERS_AVAILABLE each
                // log to the problem channel and stop. The trigger action schedules work only when
                // zzpn.zza() and the TRIGGER_NOTIFICATIONS flag are both true; otherwise it
                // returns silently.
                if (intent == null) {
                    val logger = service.logger
                    MeasurementService.checkReady(logger)
                    logger.problemChannel.log("App receiver called with null intent")
                } else {
                    val action = intent.action
                    if (action == null) {
                        val logger = service.logger
                        MeasurementService.checkReady(logger)
                        logger.problemChannel.log("App receiver called with null action")
                    } else if (!action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                        val logger = service.logger
                        MeasurementService.checkReady(logger)
                        logger.problemChannel.log("App receiver called with unknown action")
                    } else if (zzpn.zza() && service.config.isEnabled(null, FeatureFlags.TRIGGER_NOTIFICATIONS)) {
                        val logger = service.logger
                        MeasurementService.checkReady(logger)
                        logger.infoChannel.log("App receiver notified triggers are available")
                        val scheduler = service.scheduler
                        MeasurementService.checkReady(scheduler)
                        // TaskRunnable 25 gets the service as its target and is posted to the
                        // scheduler rather than run inside onReceive.
                        val task = TaskRunnable(25)
                        task.target = service
                        scheduler.post(task)
                    }
                }
            }
        }
    }
}
