/*
 * Runs one of many unrelated deferred actions as a Runnable, picking the branch by the integer
 * kind and casting the three untyped slots to the types that branch expects. The typed secondary
 * constructors fix kinds 10, 12 and 14; every other kind is built through the primary constructor.
 * Kinds 5 and 6 work as a pair: kind 6 starts a worker and attaches a kind 5 instance to the
 * worker's future, so kind 5 runs after completion to unregister the worker and notify listeners.
 * The class keeps no state of its own; each branch changes objects passed in, under their locks
 * where the code takes them.
 */
package app.dispatch

import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.media.AudioTrack
import android.os.Handler
import android.util.ArrayMap
import android.util.Pair
import android.view.ActionMode
import android.view.Surface
import android.view.SurfaceView
import androidx.lifecycle.d0_2
import androidx.lifecycle.f0_2
import androidx.work.impl.WorkDatabase
import app.audio.AudioListener
import app.backendimpl.DecoratingBackend
import app.camera.PendingSurface
import app.camera.RequestSettings
import app.capture.CaptureController
import app.capture.CaptureState
import app.collect.FrozenList
import app.collect.ListBuilder
import app.core.AudioReleaseState
import app.core.CoreTask
import app.entries.RegistryEntry
import app.future.Completer
import app.future.FutureResult
import app.logging.LogLevels
import app.media.PeriodInfo
import app.messaging.IntentHandler
import app.observers.ObserverDispatcher
import app.player.AnalyticsTask
import app.player.EventForwarder
import app.player.PlaybackEngine
import app.preview.SurfacePreview
import app.queries.QueryBlock
import app.recording.RecordingController
import app.registry.Registry
import app.registry.RegistryKey
import app.render.RenderListener
import app.runtime.FontConfigFactory
import app.runtime.FutureBuilders
import app.runtime.RuntimeLog
import app.selection.FloatingModeCallback
import app.selection.SelectionToolbar
import app.selection.ToolbarCallback
import app.selection.ToolbarSession
import app.session.SessionCallbackAdapter
import app.shared.CameraHost
import app.shared.MediaQueueTracker
import app.source.LoadEvent
import app.source.PeriodKey
import app.startup.StartRequest
import app.state.StateCallback
import app.state.StateObserver
import app.state.StateSource
import app.store.EventStore
import app.tasks.SharedTask
import app.transport.EventScheduler
import app.transportmodel.OutgoingEvent
import app.transportmodel.ScheduleCallback
import app.transportmodel.TransportTarget
import app.video.VideoSurfaceBinder
import app.work.DispatcherCall
import app.work.ExecutionListener
import app.work.StartToken
import app.work.WorkDispatcher
import app.work.WorkRuntime
import app.work.WorkSupport
import app.work.WorkerRunBlock
import app.work.WorkerRunner
import app.work.WorkerSetup
import app.workcancel.WorkCanceller
import app.workids.WorkIdMapper
import app.workmodel.WorkDefinition
import com.google.android.gms.tasks.TaskCompletionSource
import com.yubico.yubikit.android.transport.nfc.NfcYubiKeyDevice
import com.yubico.yubikit.android.transport.usb.UsbYubiKeyDevice
import com.yubico.yubikit.core.util.Callback
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import kotlinx.coroutines.Job

/**
 * What first, second and third hold depends on kind, so a task built with a kind whose slot types
 * do not match fails with ClassCastException when run() executes, not when it is constructed.
 */
class DispatchTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Runnable {

    /**
     * The callback argument is not stored; the event goes into the third slot, so kind 10 reads
     * scheduler, target and event in that order.
     */
    constructor(
        scheduler: EventScheduler,
        target: TransportTarget,
        callback: ScheduleCallback?,
        event: OutgoingEvent,
    ) : this(scheduler, target, event, 10)

    /**
     * Fixes kind 12, which submits the settings on the capture controller's session and completes
     * the completer.
     */
    constructor(
        controller: CaptureController,
        settings: RequestSettings,
        completer: Completer,
    ) : this(controller, settings, completer, 12)

    /**
     * Fixes kind 14, the same submit-and-complete path for a recording controller.
     */
    constructor(
        controller: RecordingController,
        settings: RequestSettings,
        completer: Completer,
    ) : this(controller, settings, completer, 14)

    /**
     * Any kind outside 0 to 21 falls through to the else branch, which forwards a load event.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 builds a font configuration, gives its metadata loader the executor, then
                // starts the metadata load with a callback holding the support object and the
                // executor.
                val fontLoader = first as BackgroundFontLoader
                val support = second as WorkSupport
                val executor = third as ThreadPoolExecutor
                try {
                    val config = FontConfigFactory.create(fontLoader.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = config.metadataLoader as MetadataLoader as FontMetadataLoader
                    // The executor is written under the loader's own lock, so code that reads it
                    // under that lock sees the assigned value.
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = executor
                    }
                    (config.metadataLoader as MetadataLoader).load(MetadataLoadCallback(support, executor))
                } catch (throwable: Throwable) {
                    // Any failure, including a missing font provider, reports to the support
                    // object and shuts the executor down, because no load will go on to use it.
                    support.onLoadFailed(throwable)
                    executor.shutdown()
                }
            }
            1 -> {
                // Kind 1 flushes and releases an audio track, then always notifies the listener
                // and updates the shared release count, even when release throws.
                val audioTrack = first as AudioTrack
                val handler = second as Handler
                val listener = third as AudioListener
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // The listener task is posted only while the handler's looper thread is still
                    // alive.
                    val thread = handler.looper.thread
                    if (thread.isAlive) {
                        handler.post(ListenerTask(listener, 1))
                    }
                    // The pending count is decremented under the shared lock; the release that
                    // brings it to zero shuts down and clears the shared executor. With two
                    // pending releases, the first leaves 1 and the second reaches 0 and shuts
                    // down. The executor must be non-null at that point or the !! throws.
                    synchronized(AudioReleaseState.lock) {
                        val remaining = AudioReleaseState.pendingReleases - 1
                        AudioReleaseState.pendingReleases = remaining
                        if (remaining == 0) {
                            val service: ExecutorService = AudioReleaseState.releaseExecutor!!
                            service.shutdown()
                            AudioReleaseState.releaseExecutor = null
                        }
                    }
                }
            }
            2 -> {
                // Kind 2 removes the first element equal to the entry from the registry's list; an
                // entry not in the list leaves it unchanged.
                val registry = first as Registry
                val key = second as RegistryKey?
                val entry = third as RegistryEntry?
                Objects.toString(key)
                val entries = registry.entries as MutableList<Any?>
                val ignored = entries.remove(entry)
            }
            3 -> {
                // Kinds 3 and 4 pass the device, the requested class and the callback to a static
                // helper of the device type.
                val device = first as NfcYubiKeyDevice
                val applicationClass = second as Class<*>
                val callback = third as Callback<*>
                NfcYubiKeyDevice.a(device, applicationClass, callback)
            }
            4 -> {
                val usbDevice = first as UsbYubiKeyDevice
                val applicationClass = second as Class<*>
                val callback = third as Callback<*>
                UsbYubiKeyDevice.D(usbDevice, applicationClass, callback)
            }
            5 -> {
                // Kind 5 runs as the completion listener that kind 6 attaches to a worker's
                // future.
                val taskExecutionRunner = first as WorkDispatcher
                val workerResult = second as FutureResult
                val workerRunner = third as WorkerRunner
                var needsReschedule: Boolean
                try {
                    // Only interruption and execution failure are caught, and both map to
                    // needsReschedule = true; a normal result supplies the Boolean from the
                    // future.
                    needsReschedule = workerResult.future.get() as Boolean
                } catch (ignored: InterruptedException) {
                    needsReschedule = true
                } catch (ignored: ExecutionException) {
                    needsReschedule = true
                }
                synchronized(taskExecutionRunner.lock) {
                    val workId = WorkIdMapper.toWorkId(workerRunner.spec)
                    val workSpecId = workId.id
                    // The worker is removed only if the entry still maps to this runner, so a
                    // different runner registered later under the same id stays in place.
                    if (taskExecutionRunner.getWorker(workSpecId) == workerRunner) {
                        taskExecutionRunner.removeWorker(workSpecId)
                    }
                    RuntimeLog.get()
                    val listeners = taskExecutionRunner.listeners
                    val size = listeners.size
                    var index = 0
                    // Index loop over the size taken up front, as listeners may change the list
                    while (index < size) {
                        val listener = listeners[index]
                        index++
                        (listener as ExecutionListener).onExecuted(workId, needsReschedule)
                    }
                }
            }
            6 -> {
                // Kind 6 starts work for a token: it loads the spec, checks generation and whether
                // a worker is running, then launches a runner and registers it.
                val startRequest = first as StartRequest
                val startToken = second as StartToken
                val taskExecutionRunner2 = startRequest.dispatcher as WorkDispatcher
                val workId = startToken.workId
                val workSpecId = workId.id
                val tags = ArrayList<Any?>()
                // The spec is read inside a database transaction that also fills tags, which is
                // later passed to the worker setup.
                val workSpec = taskExecutionRunner2.database.runInTransaction(
                    DispatcherCall(taskExecutionRunner2, tags, workSpecId, 0)
                ) as WorkDefinition?
                if (workSpec == null) {
                    RuntimeLog.get().log(WorkDispatcher.TAG, "Didn't find WorkSpec for id $workId")
                    taskExecutionRunner2.taskExecutor.executor.execute(CoreTask(9, taskExecutionRunner2, workId))
                    return
                }
                synchronized(taskExecutionRunner2.lock) {
                    // Re-entering the same monitor is allowed on the JVM, so this nested block
                    // does not deadlock.
                    val isRunning = synchronized(taskExecutionRunner2.lock) {
                        taskExecutionRunner2.getWorker(workSpecId) != null
                    }
                    if (isRunning) {
                        // For a running id, the generation of one existing token (the first the
                        // iterator yields) is compared with the request. Same generation adds the
                        // token to the running set; a different one posts a kind 9 core task.
                        val workers = taskExecutionRunner2.workTokens[workSpecId] as MutableSet<Any?>
                        if ((workers.iterator().next() as StartToken).workId.generation == workId.generation) {
                            workers.add(startToken)
                            RuntimeLog.get()
                            workId.toString()
                        } else {
                            taskExecutionRunner2.taskExecutor.executor.execute(CoreTask(9, taskExecutionRunner2, workId))
                        }
                        return
                    }
                    // A stored spec of a different generation than the token asks for is not
                    // started; a kind 9 core task is posted instead.
                    if (workSpec.generation != workId.generation) {
                        taskExecutionRunner2.taskExecutor.executor.execute(CoreTask(9, taskExecutionRunner2, workId))
                        return
                    }
                    val setup = WorkerSetup(
                        taskExecutionRunner2.context,
                        taskExecutionRunner2.configuration,
                        taskExecutionRunner2.taskExecutor,
                        taskExecutionRunner2,
                        taskExecutionRunner2.database,
                        workSpec,
                        tags
                    )
                    val runner = WorkerRunner(setup)
                    // The runner's block is launched on the task dispatcher combined with a new
                    // Job, giving this run its own job.
                    val result = FutureBuilders.launchFuture(
                        runner.taskExecutor.dispatcher.plus(Job()),
                        WorkerRunBlock(runner, null, 1)
                    )
                    // The completion task is kind 5 with this dispatcher, the launched future and
                    // the runner, matching kind 5's slot order.
                    val completionTask = DispatchTask(taskExecutionRunner2, result, runner, 5)
                    val executor = taskExecutionRunner2.taskExecutor.executor
                    // The listener runs on the task executor after the future completes; since
                    // kind 5 takes the same lock, on another thread it waits until the
                    // registration below has finished.
                    result.future.addListener(completionTask, executor)
                    // The runner and a fresh token set holding only this token are registered
                    // under the id, so later starts of the same id see it as running.
                    taskExecutionRunner2.runningWorkers[workSpecId] = runner
                    val workers = HashSet<Any?>()
                    workers.add(startToken)
                    taskExecutionRunner2.workTokens[workSpecId] = workers
                }
                RuntimeLog.get()
                workId.toString()
            }
            7 -> {
                val stateSource = first as StateSource
                // A null target skips the first call on the live data; source is always passed to
                // the second.
                val target = second as StateObserver?
                val source = third as StateObserver
                val liveData: d0_2 = stateSource.liveData as f0_2
                if (target != null) {
                    liveData.i(target)
                }
                liveData.f(source)
            }
            8 -> {
                // Kind 8 handles the intent and completes the task source with null in finally, so
                // waiters are released even if handling throws; the exception still propagates.
                val intentHandler = first as IntentHandler
                val intent = second as Intent
                val completionSource = third as TaskCompletionSource<Any?>
                try {
                    intentHandler.handle(intent)
                } finally {
                    completionSource.setResult(null)
                }
            }
            9 -> {
                // Kind 9 runs a blocking query for the work spec ids tied to the name and cancels
                // each; an empty result cancels nothing.
                val workDatabase = first as WorkDatabase
                val name = second as String
                val runtime = third as WorkRuntime
                val queries = workDatabase.w()
                val workSpecIds = WorkSupport.runBlockingQuery(queries.database, true, false, QueryBlock(name, 11)) as List<String>
                for (workSpecId in workSpecIds) {
                    WorkCanceller.cancel(runtime, workSpecId)
                }
            }
            10 -> {
                // Kind 10 looks up the target's backend by name, decorates the event and hands a
                // shared task for it to the store to run.
                val scheduler = first as EventScheduler
                val transportTarget = second as TransportTarget
                val backendName = transportTarget.backendName
                val event = third as OutgoingEvent
                val log = EventScheduler.LOG
                try {
                    val backend = scheduler.backendRegistry.get(backendName)
                    // An unregistered backend only logs a warning and the event is dropped.
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        log.warning(message)
                        val ignored = IllegalArgumentException(message)
                    } else {
                        val decoratedEvent = (backend as DecoratingBackend).decorate(event)
                        val guard = scheduler.guard
                        // The shared task of kind 10 carries the scheduler, target and decorated
                        // event, and runs inside the store's runCritical.
                        val task = SharedTask(scheduler, transportTarget, decoratedEvent, 10)
                        (guard as EventStore).runCritical(task)
                    }
                } catch (exception: Exception) {
                    // Every Exception is logged and swallowed, so run() returns normally for
                    // callers of this task.
                    log.warning("Error scheduling event ${exception.message}")
                }
            }
            11 -> {
                // Kinds 11 and 15 read the controller's enabled flag when the task runs and run
                // exactly one of the two actions.
                val controller = first as CaptureController
                val action = second as Runnable
                val backupAction = third as Runnable
                if (controller.enabled) {
                    action.run()
                } else {
                    backupAction.run()
                }
            }
            12 -> {
                // Kinds 12 and 14 complete the completer with null after a successful submit; a
                // RuntimeException completes it exceptionally, while other throwables propagate
                // and leave it incomplete.
                val controller = first as CaptureController
                val settings = second as RequestSettings
                val completer = third as Completer
                try {
                    controller.session.submit(settings)
                    completer.set(null)
                } catch (exception: RuntimeException) {
                    completer.setException(exception)
                }
            }
            13 -> {
                // Kind 13 passes the capture state and map entry to the observer dispatcher.
                val observerDispatcher = first as ObserverDispatcher
                val captureState = second as CaptureState
                val entry = third as Map.Entry<*, *>
                observerDispatcher.notifyEntry(captureState, entry)
            }
            14 -> {
                val controller = first as RecordingController
                val settings = second as RequestSettings
                val completer = third as Completer
                try {
                    controller.session.submit(settings)
                    completer.set(null)
                } catch (exception: RuntimeException) {
                    completer.setException(exception)
                }
            }
            15 -> {
                val controller = first as RecordingController
                val action = second as Runnable
                val backupAction = third as Runnable
                if (controller.enabled) {
                    action.run()
                } else {
                    backupAction.run()
                }
            }
            16 -> {
                // Kind 16 installs a requested surface on the preview's callback state, replacing
                // any pending one.
                val preview = first as SurfacePreview
                val surface = second as PendingSurface
                val completionTask = third as SharedTask
                val state = preview.surfaceCallback
                val currentSurface = state.pendingSurface
                // A surface still pending from an earlier request is canceled before the new one
                // is considered.
                if (currentSurface != null) {
                    Objects.toString(currentSurface)
                    LogLevels.isEnabled(3, "SurfaceViewImpl")
                    state.pendingSurface.cancel()
                }
                // While detached, the new surface is canceled and its release completer finished
                // at once; the flag is cleared so only this one request is refused this way.
                if (state.detached) {
                    state.detached = false
                    surface.cancel()
                    surface.releaseCompleter.set(null)
                } else {
                    // The new surface, its completion task and size are stored, and surfaceReady
                    // is reset before attaching is tried.
                    state.pendingSurface = surface
                    state.completionTask = completionTask
                    val size = surface.size
                    state.targetSize = size
                    state.surfaceReady = false
                    // If attaching does not succeed now, the view's holder is given the requested
                    // size as its fixed size.
                    if (!state.tryAttach()) {
                        LogLevels.isEnabled(3, "SurfaceViewImpl")
                        state.owner.surfaceView.holder.setFixedSize(size.width, size.height)
                    }
                }
            }
            17 -> {
                // Kind 17 starts a floating action mode (type 1 is ActionMode.TYPE_FLOATING) on
                // the toolbar's view and stores the result.
                val toolbar = first as SelectionToolbar
                val toolbarCallback = second as ToolbarCallback
                val session = third as ToolbarSession
                val mode: ActionMode? = toolbar.view.startActionMode(FloatingModeCallback(toolbarCallback), 1)
                toolbar.currentMode = mode
                // A null mode means none was started, so the session is closed.
                if (mode == null) {
                    session.close()
                }
            }
            18 -> {
                // Kind 18 passes the binder, surface view and render listener to the binder's
                // static bind.
                val binder = first as VideoSurfaceBinder
                val surfaceView = second as SurfaceView
                val renderListener = third as RenderListener
                VideoSurfaceBinder.bind(binder, surfaceView, renderListener)
            }
            19 -> {
                // Kind 19 registers a state callback with its executor; adding the same callback
                // again leaves the set unchanged and replaces its executor in the map.
                val cameraHost = first as CameraHost
                val executor = second as Executor
                val stateCallback = third as StateCallback
                val registry = cameraHost.callbackRegistry
                val pending = registry.callbacks as HashSet<Any?>
                pending.add(stateCallback)
                val map = registry.executors as ArrayMap<Any?, Any?>
                map.put(stateCallback, executor)
            }
            20 -> {
                // Kind 20 forwards the surface-prepared event to the adapter's delegate.
                val adapter = first as SessionCallbackAdapter
                val session = second as CameraCaptureSession
                val surface = third as Surface
                val listener = adapter.delegate
                listener.onSurfacePrepared(session, surface)
            }
            21 -> {
                // Kind 21 rebuilds the media queue tracker from the built period list and then
                // refreshes it against the player.
                val task = first as AnalyticsTask
                val builder = second as ListBuilder
                val readingPeriod = third as PeriodKey?
                val collector = task.collector
                val periods = builder.build()
                val tracker = collector.queueTracker
                val player = collector.player!!
                // The queue is copied; for a non-empty list the first period becomes playing, and
                // readingPeriod must then be non-null or the !! throws.
                tracker.queue = FrozenList.copyOf(periods)
                if (!periods.isEmpty()) {
                    tracker.playing = periods[0] as PeriodKey
                    tracker.reading = readingPeriod!!
                }
                // current is resolved from player, queue, playing period and period info only when
                // it is still null, so an existing value is kept.
                if ((tracker.current as PeriodKey?) == null) {
                    tracker.current = MediaQueueTracker.resolveCurrent(
                        player,
                        tracker.queue as FrozenList?,
                        tracker.playing as PeriodKey?,
                        tracker.period as PeriodInfo?
                    )
                }
                // The update with the player's current timeline runs last, after queue, playing,
                // reading and current are set.
                tracker.update((player as PlaybackEngine).currentTimeline())
            }
            else -> {
                // The default branch reads the window index from the pair's first value, which
                // must be an Int, and the period key from its second, and dispatches the load
                // event to the owner's listeners.
                val forwarder = first as EventForwarder
                val message = second as Pair<*, *>
                val loadEvent = third as LoadEvent
                val listeners = forwarder.owner.listeners
                val windowIndex = message.first as Int
                listeners.dispatch(windowIndex, message.second as PeriodKey?, loadEvent)
            }
        }
    }
}
