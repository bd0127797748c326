/*
 * Bundles many small callbacks into one class: each instance captures a kind code, a target and an
 * argument when constructed. Whichever interface method the caller invokes casts target and
 * argument to the types that method expects. Methods with a when block pick their branch from
 * kind, and their last branch handles every other value. The remaining methods ignore kind and
 * assume one fixed pairing of target and argument. So an instance must be built with the kind and
 * objects that match the interface it will be called through, or the casts throw
 * ClassCastException.
 */
package app.event

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.os.Trace
import android.view.Surface

import callbacks.ErrorCallback

import camera.CameraHost
import camera.InitTask
import camera.RenderConfig
import camera.StateSnapshot
import camera.SurfaceRequest
import camera.TransformationInfo
import camera.TransformationListener

import cancellation.DirectExecutor
import cancellation.FlagSetter
import cancellation.FlaggedTask

import checks.DoneCheck

import clock.FrameClock
import clock.TimeWindow

import com.google.android.gms.common.api.internal.f0_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar

import completer.Completer
import completer.CompleterResolver

import completion.CompletionCallback

import components.ComponentFactory
import components.MonitoredComponent

import consumer.ValueConsumer

import delivery.DeliveryContext
import delivery.VersionQuery

import dropped.DropReason

import dualprocessor.DualSurfaceProcessor

import eventstore.DatabaseFunction
import eventstore.EventStore
import eventstore.MetadataEntry
import eventstore.StoredEvent

import executors.CameraExecutors

import futures.FutureCallbackRunner
import futures.FutureChain
import futures.FutureOps
import futures.ImmediateFuture

import gl.GlChecks
import gl.InputFormat

import glinit.GlInitTask

import guard.CriticalSection

import items.MetaItem

import java.io.ByteArrayOutputStream
import java.time.Instant
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import logging.CallManager

import measure.MeasurePolicy
import measure.PolicyReceiver

import observe.CaptureSession
import observe.ComponentLookup
import observe.ObservableState
import observe.StateObserver

import org.signal.libsignal.hsmenclave.HsmEnclaveClient
import org.signal.libsignal.internal.FilterExceptions
import org.signal.libsignal.messagebackup.MessageBackup
import org.signal.libsignal.messagebackup.OnlineBackupValidator
import org.signal.libsignal.protocol.fingerprint.ScannableFingerprint
import org.signal.libsignal.protocol.state.SessionRecord
import org.signal.libsignal.zkgroup.receipts.ClientZkReceiptOperations
import org.signal.libsignal.zkgroup.receipts.ReceiptCredentialPresentation
import org.signal.libsignal.zkgroup.receipts.ReceiptCredentialRequestContext
import org.signal.libsignal.zkgroup.receipts.ReceiptCredentialResponse
import org.signal.libsignal.zkgroup.receipts.ServerZkReceiptOperations

import pending.PendingRequests

import preview.CaptureResultCallback
import preview.TextureViewImpl

import processor.CompletionRelay
import processor.SurfaceProcessor

import provider.CameraProviderHolder
import provider.InitStep

import priority.Priority

import requests.IntentHandler
import requests.RequestTracker

import app.dispatch5.ActionAdapter
import upload.UploadWorker

import libs.LibraryVersion
import versions.VersionSnapshot

import work.CancellableWork

class CallbackAdapter : FilterExceptions.ThrowingLongFunction<Any?>, FilterExceptions.ThrowingNativeVoidOperation,
    CompleterResolver, StateObserver, ValueConsumer, FilterExceptions.ThrowingNativeLongOperation,
    OnCompleteListener<Any?>, Continuation<Any?, Any?>, DoneCheck, ComponentFactory,
    FilterExceptions.ThrowingNativeOperation<Any?>, TransformationListener, CriticalSection, DatabaseFunction {

    /**
     * Selects the branch in methods that switch on it. The typed constructors fix it at 28, 18 or
     * 22, which are the attachCompleter branches for a capture session, a SurfaceProcessor and a
     * DualSurfaceProcessor.
     */
    val kind: Int
    /**
     * Declared as Any? so that one class can hold any of the receiver types it is cast to below.
     */
    val target: Any?
    val argument: Any?

    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    /**
     * The first parameter only selects this overload and is never read. Kind 28 routes
     * attachCompleter to the capture-result branch.
     */
    constructor(overloadMarker: f0_2?, target: CaptureSession?, argument: ArrayList<*>?) {
        this.kind = 28
        this.target = target
        this.argument = argument
    }

    /**
     * Kind 18 makes attachCompleter start GL initialisation on this SurfaceProcessor with the
     * given config.
     */
    constructor(target: SurfaceProcessor?, argument: RenderConfig?) {
        this.kind = 18
        val map = Collections.EMPTY_MAP
        this.target = target
        this.argument = argument
    }

    /**
     * Kind 22 makes attachCompleter start GL initialisation on this DualSurfaceProcessor with the
     * given config.
     */
    constructor(target: DualSurfaceProcessor?, argument: RenderConfig?) {
        this.kind = 22
        val map = Collections.EMPTY_MAP
        this.target = target
        this.argument = argument
    }

    /**
     * Ignores kind and always forwards target, argument and the long input in that order.
     */
    override fun apply(l: Long): Any? {
        return ClientZkReceiptOperations.d(target as ReceiptCredentialRequestContext?, argument as ReceiptCredentialResponse?, l)
    }

    // Body of ThrowingNativeLongOperation.run; named apart because run() also exists here with other return types.
    fun runLongOperation(): Long {
        // Kind 9 passes a byte array and an output stream to HsmEnclaveClient; any other kind
        // passes a byte array and a backup purpose to OnlineBackupValidator.
        return when (kind) {
            9 -> HsmEnclaveClient.H(target as ByteArray?, argument as ByteArrayOutputStream?)
            else -> OnlineBackupValidator.D(target as ByteArray?, argument as MessageBackup.Purpose?)
        }
    }

    /**
     * Runs with an open database. It loads up to batchSize events for the context's priority, then
     * tops the list up from the other priorities while space remains, and finally attaches each
     * event's metadata rows to it.
     */
    override fun apply(t: Any?): Any? {
        val hide = target as EventStore
        val listItem = argument as DeliveryContext
        val db = t as SQLiteDatabase

        val maxEventCount = hide.config.batchSize
        val pastEvents = hide.loadEvents(db, listItem, maxEventCount)
        // Priorities are visited in enum declaration order, so earlier ones get the leftover
        // capacity first.
        for (priority in Priority.values()) {

            if (priority != listItem.priority) {
                // Example: with batchSize 100 and 70 events found at the requested priority, the
                // next priority may add up to 30; if it fills them, the loop breaks at the
                // following priority.
                val eventCountLeft = maxEventCount - pastEvents.size

                // The cap is checked with <= rather than == so the loop also stops if the list is
                // already past the cap.
                if (eventCountLeft <= 0) break

                // Copies the backend name and extras, so each extra lookup differs from the
                // original context only in priority.
                val futureList = DeliveryContext.builder()
                futureList.setBackendName(listItem.backendName)
                // Priority.values() never contains null, so this check does not fire here.
                if (priority == null) {
                    throw NullPointerException("Null priority")
                }
                futureList.priority = priority
                futureList.extras = listItem.extras

                val pastEventsForTag = hide.loadEvents(db, futureList.build(), eventCountLeft)

                pastEvents.addAll(pastEventsForTag)
            }
        }

        // Groups metadata entries by event id, so a single pass over the cursor serves every
        // event.
        val list = HashMap<Long, MutableSet<MetadataEntry>>()
        // One IN clause over all loaded ids fetches all metadata in a single query; for example,
        // ids 4, 7 and 9 give event_id IN (4,7,9).
        val joinIds = StringBuilder("event_id IN (")
        for (index in pastEvents.indices) {
            val metadataId = pastEvents[index].id
            joinIds.append(metadataId)
            // Adds a comma only between ids, never after the last one.
            if (index < pastEvents.size - 1) {
                joinIds.append(',')
            }
        }
        joinIds.append(')')

        val cursor = db.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            joinIds.toString(),
            null, null, null, null
        )
        // The finally block closes the cursor even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                val current = cursor.getLong(0)
                var metadataList = list[current]
                if (metadataList == null) {
                    metadataList = HashSet()
                    list[current] = metadataList
                }
                metadataList.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }

        // A list iterator lets each event be replaced in place while keeping the order of
        // pastEvents.
        val listIterator = pastEvents.listIterator()
        while (listIterator.hasNext()) {
            val event = listIterator.next()
            val metadataId = event.id
            // Events with no metadata rows are left unchanged.
            if (!list.containsKey(metadataId)) continue
            val metadata = event.eventData.toBuilder()

            for (entry in list[metadataId]!!) {
                metadata.addMetadata(entry.name, entry.value)
            }

            // Keeps the same id and delivery context and swaps in the event data with metadata
            // added.
            val updatedEvent = StoredEvent(metadataId, event.deliveryContext, metadata.build())
            listIterator.set(updatedEvent)
        }

        return pastEvents
    }

    // Body of ThrowingNativeOperation.run; named apart because run() also exists here with other return types.
    fun runOperation(): Any? {
        // Kind 16 pairs a ScannableFingerprint with a byte array; any other kind pairs a
        // SessionRecord with an Instant.
        return when (kind) {
            16 -> ScannableFingerprint.a(target as ScannableFingerprint?, argument as ByteArray?)
            else -> SessionRecord.f(target as SessionRecord?, argument as Instant?)
        }
    }

    /**
     * Kind 1 pairs a ServerZkReceiptOperations with a receipt presentation; any other kind pairs
     * an OnlineBackupValidator with a byte array.
     */
    override fun run() {
        when (kind) {
            1 -> ServerZkReceiptOperations.c(target as ServerZkReceiptOperations?, argument as ReceiptCredentialPresentation?)
            else -> OnlineBackupValidator.f(target as OnlineBackupValidator?, argument as ByteArray?)
        }
    }

    /**
     * The state passed in is ignored. The snapshot held in target goes to the observer held in
     * argument: a StateSnapshot for kind 5, a VersionSnapshot for any other kind.
     */
    override fun onUpdate(state: ObservableState?) {
        when (kind) {
            5 -> (argument as StateObserver).onUpdate(target as StateSnapshot)
            else -> (argument as StateObserver).onUpdate(target as VersionSnapshot)
        }
    }

    /**
     * Ignores kind. It splits the pair held in target and measures the received value with both
     * parts and the optional policy.
     */
    override fun accept(value: Any?) {
        val txtMetaItem = target as MetaItem
        val legacyDevice = argument as MeasurePolicy?
        (value as PolicyReceiver).measure(txtMetaItem.first, txtMetaItem.second, legacyDevice)
    }

    /**
     * Advances the clock at most once per call until it reports finished. After that, it returns
     * true without touching the window again.
     */
    override fun isDone(): Boolean {
        val clock = target as FrameClock
        val timeWindow = argument as TimeWindow
        if (!clock.finished) {
            clock.prepare()
            // Shifts the window start by the clock's offset before advancing, so the end passed on
            // is the shifted start plus the length.
            timeWindow.start = TimeWindow.shift(clock.offset, timeWindow.start)
            // Finished becomes true when advance returns false, and from then on later calls skip
            // the work.
            clock.finished = !clock.advance(clock.target, timeWindow.start + timeWindow.length)
        }
        return clock.finished
    }

    /**
     * Kind 15 builds a LibraryVersion for the category from a value read off the Context. Any
     * other kind creates the monitored component's instance inside a trace section named by tag.
     */
    override fun create(container: ComponentLookup): Any? {
        when (kind) {
            15 -> {
                val category = target as String?
                val log = argument as VersionQuery
                val context = container.get(Context::class.java) as Context

                // The query's kind chooses the value: 4 gives the target SDK, 5 the min SDK, 6 a
                // form-factor label, and anything else the installer package. Each falls back to
                // an empty string when the value is missing.
                val version =
                    if (log.kind == 4) {
                        context.applicationInfo?.targetSdkVersion?.toString() ?: ""
                    } else if (log.kind == 5) {
                        context.applicationInfo?.minSdkVersion?.toString() ?: ""
                    } else if (log.kind == 6) {
                        // Features are checked in this order, so a device that reports both
                        // television and watch is labelled tv.
                        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
                            "tv"
                        } else if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
                            "watch"
                        } else if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
                            "auto"
                        } else if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_EMBEDDED)) {
                            "embedded"
                        } else ""
                    } else {
                        // A null installer package name yields an empty string.
                        context.packageManager.getInstallerPackageName(context.packageName)?.let {
                            FirebaseCommonRegistrar.a(it)
                        } ?: ""
                    }

                return LibraryVersion(category, version)
            }
            else -> {
                val tag = target as String
                val iterableDelegate = argument as MonitoredComponent
                // endSection runs in finally, so the trace section closes even if creation throws
                // and begin/end calls stay balanced on this thread.
                try {
                    Trace.beginSection(tag)
                    return iterableDelegate.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Chooses YUV input only when the request options allow it and the transformation info has it
     * enabled; otherwise it uses the default format. The render loop's config is reapplied only
     * when the format actually changes.
     */
    override fun onTransformation(info: TransformationInfo) {
        val ss = target as SurfaceProcessor
        val request = argument as SurfaceRequest

        val newRenderMode =
            if (request.options.isYuvAllowed() && info.yuvEnabled)
                InputFormat.YUV
            else InputFormat.DEFAULT

        val drawRunner = ss.renderLoop
        // Requires an initialised render loop and a call made on its GL thread before any of its
        // state is read or changed.
        GlChecks.checkState(drawRunner.initialized as AtomicBoolean?, true)
        GlChecks.checkThread(drawRunner.glThread as Thread?)
        if (drawRunner.outputMode as InputFormat? != newRenderMode) {
            drawRunner.outputMode = newRenderMode
            drawRunner.applyConfig(drawRunner.config)
        }
    }

    /**
     * Kind 20 deletes the given event ids in one statement. Any other kind records every map entry
     * as a dropped event with its count.
     */
    override fun execute(): Any? {
        when (kind) {
            20 -> {
                val callContext = target as UploadWorker
                val serviceIds = argument as Iterable<*>
                val isMarshmallowOrLower = callContext.eventStore as EventStore
                // An empty id collection skips the statement entirely.
                if (serviceIds.iterator().hasNext()) {
                    val query =
                        "DELETE FROM events WHERE _id in " + EventStore.toIdList(serviceIds)
                    isMarshmallowOrLower.getDb().compileStatement(query).execute()
                }
                return null
            }
            else -> {
                val worker = target as UploadWorker
                // Each entry maps a message id to a count, which is recorded with the
                // invalid-payload drop reason.
                for (hashMap in (argument as HashMap<*, *>).entries) {
                    val eventWriter = worker.metricsStore
                    val code = hashMap.value as Int
                    val messageId = hashMap.key as String?
                    (eventWriter as EventStore).recordDropped(code.toLong(), DropReason.INVALID_PAYLOD, messageId)
                }
                return null
            }
        }
    }

    /**
     * The task's result is ignored; completion only triggers handling of the captured intent.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as IntentHandler).handle(argument as Intent?)
    }

    /**
     * Each branch starts asynchronous work that will later resolve the completer. Most branches
     * return a label naming that work; kind 2 returns Unit instead.
     */
    override fun attachCompleter(completer: Completer): Any? {
        when (kind) {
            27 -> {
                val guard = target as CameraProviderHolder
                val switchCall = argument as CameraHost?
                synchronized(guard.lock) {
                    // Starts from an already-completed future, transforms it on the main thread
                    // with this host's init step, and a listener then relays the outcome into the
                    // completer.
                    val response = FutureChain.from(ImmediateFuture.EMPTY)
                    val ipInformation = InitStep(
                        switchCall, 1
                    )
                    val vpnCall = ActionAdapter(
                        ipInformation,
                        9
                    )
                    val ipInformation2 = FutureOps.transform(
                        response,
                        vpnCall,
                        CameraExecutors.mainThread()
                    )
                    val poster = CompletionRelay(
                        17, completer, switchCall, false
                    )
                    val executorProvider = CameraExecutors.mainThread()
                    ipInformation2.addListener(
                        FutureCallbackRunner(
                            0,
                            ipInformation2,
                            poster
                        ), executorProvider
                    )
                    return "ProcessCameraProvider-initializeCameraX"
                }
            }
            2 -> {
                val array = argument as CancellableWork?
                val atomicBoolean = AtomicBoolean(false)
                completer.addListener(
                    FlagSetter(atomicBoolean, 1),
                    DirectExecutor.INSTANCE
                )
                (target as Executor).execute(
                    FlaggedTask(
                        atomicBoolean,
                        completer,
                        array, 1
                    )
                )
                return base.Unit.INSTANCE
            }
            4 -> {
                val surfaceHolder = target as CameraHost
                val android = argument as Context?
                val runnable = surfaceHolder.executor
                // The time is taken before queueing, so InitTask receives the moment
                // initialisation was requested rather than when it starts.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                runnable.execute(
                    InitTask(
                        surfaceHolder,
                        android,
                        runnable,
                        1,
                        completer,
                        elapsedRealtime
                    )
                )
                return "CameraX initInternal"
            }
            6 -> {
                // Only stores the completer for later resolution. The label includes the request's
                // hash code to tell requests apart.
                val request = target as SurfaceRequest
                (argument as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            18 -> {
                val processor = target as SurfaceProcessor
                val config = argument as RenderConfig?
                val map = Collections.EMPTY_MAP
                processor.runOnGl(
                    GlInitTask(
                        processor,
                        config,
                        completer
                    ), ErrorCallback(4)
                )
                return "Init GlRenderer"
            }
            22 -> {
                val processor = target as DualSurfaceProcessor
                val config = argument as RenderConfig?
                val map = Collections.EMPTY_MAP
                processor.runOnGl(
                    GlInitTask(
                        processor,
                        config,
                        completer
                    ), ErrorCallback(4)
                )
                return "Init GlRenderer"
            }
            28 -> {
                val session = target as CaptureSession
                // The callback is kept in the caller's list as well as registered with the
                // session, so the caller holds a reference to it.
                val list = argument as ArrayList<Any?>
                val callback = CaptureResultCallback(completer, session)
                list.add(callback)
                session.addCaptureCallback(CameraExecutors.mainThread(), callback)
                return "waitForCaptureResult"
            }
            else -> {
                val textureView = target as TextureViewImpl
                val surface = argument as Surface?
                CallManager.isLoggable(3, "TextureViewImpl")
                // Gives the surface to the texture view's current request; the result resolves the
                // completer through the callback on the main thread.
                textureView.surfaceRequest.provideSurface(
                    surface,
                    CameraExecutors.mainThread(),
                    CompletionCallback(completer, 3)
                )
                return "provideSurface[request=" + textureView.surfaceRequest + " surface=" + surface + "]"
            }
        }
    }

    /**
     * Under the tracker's lock, removes the event name from its pending requests and returns the
     * task unchanged, so the chain continues with the original result.
     */
    override fun then(task: Task<Any?>): Any? {
        val irq = target as RequestTracker
        val eventName = argument as String?

        synchronized (irq) {
            val callbackChain = irq.pending as PendingRequests
            callbackChain.remove(eventName)
            return task
        }
    }

}
