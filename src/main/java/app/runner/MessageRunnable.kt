/*
 * Bundles many small deferred jobs into one Runnable. Each instance stores an untyped target and
 * an integer code, and run() casts the target to the type that code expects and performs one
 * action on it. The actions include tearing down surfaces, cancelling subscriptions, applying
 * queued keyboard operations, updating network-type state, finishing camera transitions and
 * delivering player messages. Instances share no state; each run touches only its own target, and
 * a target of the wrong type fails at its cast with ClassCastException. Any code without its own
 * branch, negatives included, treats the target as a PowerManager.WakeLock.
 */
package app.runner

import android.content.Context
import android.hardware.camera2.CameraDevice
import android.os.PowerManager
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.w0_2

import actions.ActionHost

import app.dispatch5.ActionAdapter

import audio.AudioManagers
import audio.ConnectionReceiver

import camera.CameraController
import camera.CameraOwner
import camera.CameraStates
import camera.ListenerNode
import camera.MessageAction
import camera.PendingQueue

import capture.ResourceHolder

import checks.Preconditions

import cleanup.Shutdown

import com.cyvofen.govchat.core.services.CallService

import controls.KeyboardControllerHolder

import dispatch.DispatchHost

import events.SessionRegistry

import flags.FlushableFlag

import java.util.Locale
import java.util.concurrent.CountDownLatch

import keyboard.KeyboardOp
import keyboard.KeyboardSession

import media.MediaSession

import nodes.Holder

import pipeline.Pipeline
import pipeline.ResourceHandle
import pipeline.WakeHolder

import player.AudioHost
import player.MessageDeliveryException
import player.PlayerHost
import player.PlayerMessage

import registration.ReceiverHolder

import selection.ActionModeHolder

import settings.SettingItemComposable

import util.AppLog
import util.Constants
import util.NetworkObserver
import util.ThreadHandler
import util.ThreadMessage

import views.ViewTag

import widget.FrameHost
import widget.Invalidatable
import widget.ScrollHost

import windows.KeyboardController

/**
 * Runs one of several small tasks on [target], selected by [code].
 */
class MessageRunnable(val target: Any?, val code: Int) : Runnable {

    /**
     * Ignores its second argument and always selects code 27, so run() reports an event on this
     * player's tracker.
     */
    constructor(player: PlayerHost, ignored: Int) : this(player, 27)

    /**
     * Stores the message, not the player, as the target under code 28, which hands the message to
     * its renderer.
     */
    constructor(player: PlayerHost, message: PlayerMessage) : this(message, 28)

    override fun run() {
        when (code) {
            0 -> {
                // Renderers are told to drop the surface before the texture and surface are
                // released. Both fields are then nulled, so a repeated run finds nothing and does
                // nothing.
                val holder = target as SurfaceOwner
                val surface = holder.outputSurface
                surface
                    ?.let {
                        holder.listeners.forEach { listener -> listener.renderer.setOutputSurface(null) }
                    }
                holder.surfaceTexture?.release()
                surface?.release()
                holder.surfaceTexture = null
                holder.outputSurface = null
            }

            1 -> (target as ResourceHandle).close()
            2 -> {
                val pipeline = target as Pipeline
                // The stop flag is set before flush() runs, so the flush already sees the stop
                // request.
                pipeline.stopRequested = true
                pipeline.flush()
            }

            3 -> {
                (target as SessionRegistry).sessions?.let {
                    it.values.forEach { subscription ->
                        subscription.cancel()
                    }
                }
            }

            4 -> {
                val host = target as ActionHost
                val dispatcher = host.dispatcher as DispatchHost
                // Registers an adapter built from the host and the value 2; the host's dispatcher
                // must be a DispatchHost or the cast throws.
                dispatcher.register(ActionAdapter(host, 2))
            }

            5 -> {
                // The local name shadows the property; the flag is marked flushed before flush()
                // is called.
                val target = target as FlushableFlag
                target.isFlushed = true
                target.flush()
            }

            6 -> {
                (target as Holder).let {
                    it.entries?.let { sessionMap ->
                        sessionMap.values.forEach { nodeSession ->
                            nodeSession.cancel()
                        }
                    }
                }
            }

            7 -> {
                val session = target as KeyboardSession
                val keyboardState = session.imeState
                // The pending-restart reference is reset at the start, before either return path,
                // so it is cleared on every run.
                session.pendingRestart = null
                val actionQueue = session.actionQueue
                val view = session.view
                // If this view lost focus and another text editor now holds it, the queued
                // operations are dropped unapplied.
                if (!view.isFocused) {
                    view.rootView.findFocus()
                        ?.let {
                            if (it.onCheckIsTextEditor()) {
                                actionQueue.clear()
                                return
                            }
                        }
                }
                val actions = actionQueue.items
                val count = actionQueue.count
                var restartInput: Boolean? = null
                var showKeyboard: Boolean? = null
                // Later operations override earlier ones. For example, [RestartInput,
                // InputChanged] gives restart=true and show=false, while [HideKeyboard,
                // ShowKeyboard] leaves both false because nothing after a hide can turn show back
                // on.
                for (i in 0 until count) {
                    when (val action = actions[i] as KeyboardOp) {
                        KeyboardOp.RestartInput -> {
                            restartInput = true
                            showKeyboard = true
                        }

                        KeyboardOp.HideKeyboard -> {
                            restartInput = false
                            showKeyboard = false
                        }

                        KeyboardOp.ShowKeyboard,
                        KeyboardOp.InputChanged -> {
                            // Skipped once a hide has been seen. InputChanged sets show to false,
                            // and ShowKeyboard sets it to true.
                            if (restartInput != false) showKeyboard = (action == KeyboardOp.ShowKeyboard)
                        }
                    }
                }
                // The queue is emptied before anything is applied, so each operation is acted on
                // at most once.
                actionQueue.clear()
                // Input restarts whenever restartInput is non-null. After RestartInput the restart
                // comes before the show; after a hide it runs in the last block, once the keyboard
                // is hidden.
                if (restartInput == true) {
                    ((keyboardState.inputManager as Lazy<*>).value as InputMethodManager)
                        .restartInput(keyboardState.view as View)
                }
                // Null means no show, hide or input-change operation was queued, so the keyboard
                // is left as it is.
                showKeyboard?.let {
                    if (it) ((keyboardState.controller as KeyboardControllerHolder).controller as KeyboardController).showKeyboard()
                    else ((keyboardState.controller as KeyboardControllerHolder).controller as KeyboardController).hideKeyboard()
                }
                if (restartInput == false) {
                    ((keyboardState.inputManager as Lazy<*>).value as InputMethodManager)
                        .restartInput(keyboardState.view as View)
                }
            }

            8 -> {
                // Asks the view's input method manager to show the soft keyboard for this view,
                // with no flags.
                val view = target as View
                (view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                        ).showSoftInput(view, 0)
            }

            9 -> {
                // Unregisters the holder's receiver from the holder's context; both are cast to
                // the types the call needs.
                with(target as ReceiverHolder) {
                    (context as Context).unregisterReceiver(receiver as ConnectionReceiver)
                }
            }

            10 -> {
                // After this cast target is used as a ConnectionReceiver. The mode update runs
                // only while its state reports a connection.
                target as ConnectionReceiver
                if (target.state.connected) {
                    target.controller.session.updateMode(
                        3,
                        false
                    )
                }
            }

            // A view with no parent, or whose parent is not a ViewGroup, is left in place.
            11 -> (target as ViewTag).view.parent?.let { parent ->
                if (parent is ViewGroup) parent.removeView(target.view)
            }

            12 -> (target as MediaSession).stop()
            13 -> {
                target as NetworkObserver
                // Nothing happens when holder.get() returns null.
                target.holder.get()?.let { o ->
                    val type = target.source.currentState()
                    val result = o.state
                    // All reads and writes of the shared result happen under its own monitor, so
                    // concurrent runs apply a type switch one at a time.
                    synchronized(result) {
                        val monitor = result.monitor
                        // Proceeds only when no type is recorded yet (monitor 0) or lastRequest is
                        // set, and then only if the type changed or errorHandler is still unset.
                        if (monitor == 0 || result.lastRequest) {
                            if (monitor != type || result.errorHandler == null) {
                                result.monitor = type
                                // Types 1, 0 and 8 are recorded in monitor but start no report.
                                if (type == 1 || type == 0 || type == 8) {
                                } else {
                                    // errorHandler is filled once. It takes the network country
                                    // from the telephony service of previous, or the default
                                    // locale's country when previous, the manager or that code is
                                    // missing; both pass through normalizeCountry.
                                    if (result.errorHandler == null) {
                                        val previous = result.previous
                                        val logTag = Constants.TAG
                                        val manager =
                                            previous?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                                        val code = manager?.networkCountryIso
                                        result.errorHandler = if (previous == null ||
                                            manager == null || TextUtils.isEmpty(code)
                                        ) {
                                            SettingItemComposable.normalizeCountry(Locale.getDefault().country)
                                        } else {
                                            SettingItemComposable.normalizeCountry(code!!)
                                        }
                                    }

                                    result.jobTracker = result.typeFor(type)

                                    val now = SystemClock.elapsedRealtime()
                                    // Reports the milliseconds since the last switch, or 0 while
                                    // entry is not positive. For example, a callback of 1000 and a
                                    // now of 4500 report 3500, together with the accumulated
                                    // listener value and the new tracker.
                                    result.report(
                                        if (result.entry > 0) (now - result.callback).toInt() else 0,
                                        result.listener, result.jobTracker
                                    )

                                    // The timestamp, counters and history window are reset, so the
                                    // next report measures only from this switch.
                                    result.callback = now

                                    result.listener = 0L
                                    result.x = 0L
                                    result.y = 0L
                                    val history = result.window
                                    history.buffer.clear()
                                    history.head = -1
                                    history.size = 0
                                    history.count = 0
                                }
                            }
                        }
                    }
                }
            }

            14 -> {
                val holder = target as WakeHolder
                // The release happens under the holder's monitor, and a null wake lock is skipped.
                synchronized(holder) {
                    (holder.wakeLock as PowerManager.WakeLock?)?.release()
                }
            }

            15 -> (target as ActionModeHolder).actionMode?.finish()
            16 -> (target as ScrollHost).flush(false)
            17 -> (target as FrameHost).refresh()
            18 -> (target as Invalidatable).invalidate()
            19 -> {
                val controller = target as CameraController
                // Both pending flags are cleared before the state is examined. States 1 or 4
                // require that no cameras are pending and then finish the close. In state 6, a
                // nonzero error releases errorHandler and otherwise the camera is closed. Any
                // other state is only logged.
                controller.closePending = false
                controller.openPending = false
                controller.log("OpenCameraConfigAndClose is done, state: ${CameraStates.nameOf(controller.state)}")
                when (CameraStates.ordinalOf(controller.state)) {
                    1, 4 -> {
                        Preconditions.checkState(
                            null,
                            controller.pendingCameras.isEmpty()
                        )
                        controller.finishClose()
                    }

                    6 -> {
                        val errorCode = controller.errorCode
                        if (errorCode != 0) {
                            controller.log(
                                "OpenCameraConfigAndClose in error: ${
                                    CameraController.errorName(
                                        errorCode
                                    )
                                }"
                            )
                            controller.errorHandler.release()
                        } else {
                            controller.closeCamera(false)
                        }
                    }

                    else -> controller.log(
                        "OpenCameraConfigAndClose finished while in state: ${
                            CameraStates.nameOf(
                                controller.state
                            )
                        }"
                    )
                }
            }

            20 -> (target as CameraDevice).close()
            21 -> {
                val owner = target as w0_2
                // Does nothing when owner.b is true. Otherwise the controller state must be 7 or
                // 6; capture starts if the owner is ready, and the camera is closed if not.
                if (!owner.b) {
                    Preconditions.checkState(
                        null,
                        ((owner.d as CameraOwner).controller.state == 7) ||
                                ((owner.d as CameraOwner).controller.state == 6)
                    )
                    if ((owner.d as CameraOwner).isReady()) {
                        (owner.d as CameraOwner).controller.startCapture(true)
                    } else {
                        (owner.d as CameraOwner).controller.closeCamera(true)
                    }
                }
            }

            22 -> {
                target as PendingQueue
                // Items are flushed under the lock and cleared in finally, so they are dropped
                // even if flush throws, and a later run cannot deliver them again.
                synchronized(target.lock) {
                    if (target.items.isNotEmpty()) {
                        try {
                            target.flush(target.items)
                        } finally {
                            target.items.clear()
                        }
                    }
                }
            }

            23 -> {
                target as LinkedHashSet<*>
                // Each element must be a ListenerNode and is passed to its own notifyListener.
                for (listener in target) {
                    (listener as ListenerNode).notifyListener(listener)
                }
            }

            // Decrements the latch once, which releases waiters when the count reaches zero.
            24 -> (target as CountDownLatch).countDown()
            25 -> (target as ResourceHolder).let {
                Shutdown.release(it.resource)
            }
            26 -> {
                // Gets a fresh audio session id and stores it on the call. The id is posted only
                // while the handler's looper thread is alive, so no message is queued to a
                // finished thread.
                val host = target as AudioHost
                val call = host.eventTask
                val context = host.context
                val logTag = Constants.TAG
                val session = AudioManagers.getAudioManager(context)
                    .generateAudioSessionId()
                // -1 means no session id could be generated
                val sessionId = if (session == -1) 0 else session
                call.audioSessionId = sessionId
                val message = ThreadMessage(call, sessionId, 0)
                (call.handler as ThreadHandler).apply {
                    if (handler.looper.thread.isAlive)
                        post(message)
                }
            }

            27 -> {
                // Reports event 1034 with MessageAction(21), stamped with the tracker's current
                // time.
                val tracker = (target as PlayerHost).eventTracker
                tracker.report(
                    tracker.now(),
                    1034,
                    MessageAction(21)
                )
            }

            28 -> {
                target as PlayerMessage
                try {
                    synchronized(target) {}
                    // notifyProcessed(true) runs in finally, so the message counts as processed
                    // even when the renderer throws.
                    try {
                        target.renderer.handleMessage(target.what, target.type)
                    } finally {
                        target.notifyProcessed(true)
                    }
                } catch (e: MessageDeliveryException) {
                    AppLog.warn(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    throw RuntimeException(e)
                }
            }

            else -> {
                val wakeLock = target as PowerManager.WakeLock
                val callEvents = CallService.callEvents
                // Checks isHeld so that release() is called only on a lock that is currently held.
                if (wakeLock.isHeld) {
                    wakeLock.release()
                }
            }
        }
    }
}
