/*
 * Single adapter class that implements many unrelated callback interfaces, casting target to
 * whatever type the invoked interface method expects and delegating to it. Most methods use target
 * alone; construct, onImageAvailable, onComplete and attach also branch on kind to pick a variant.
 * Each target must be paired with the interface it will be used through and, where kind matters,
 * the matching kind, because a mismatch only surfaces as a ClassCastException at the cast. The
 * largest piece, doSend, posts a gzip-compressed JSON body over HTTP and maps the outcome to a
 * status code, a redirect URL and a delay.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.sqlite.db.SupportSQLiteOpenHelper

import app.backend.TransportBackend
import app.codecs.CodecEntry
import app.codecs.CodecLookup
import app.codecs.MatchScorer
import app.collect.BuiltFixedList
import app.collect.FixedList
import app.common.AlertDialogHost
import app.compose.HttpRequestSpec
import app.database.DatabaseOpenHelper
import app.encoding.EncodeException
import app.eventstore.EventStore
import app.futures.ActionFunction
import app.futures.Scope
import app.guard.GuardedSection
import app.handlers.CompletionForwarder
import app.imaging.ImageAvailableListener
import app.imaging.ImageSource
import app.items.ItemRecord
import app.collect.FixedListBuilder
import app.json.JsonEncoderConfig
import app.json.JsonStreamEncoder
import app.logging.CameraLog
import app.media.DispatchTask
import app.media.DroppedEventsReader
import app.metrics.MetricsReport
import app.model.FormatInfo
import app.model.TrackSet
import app.payload.RequestPayload
import app.payload.ResponseInfo
import app.pinsetup.ElapsedTimeListener
import app.pinsetup.ElapsedTimeState
import app.pinsetup.ImageIntake
import app.requests.RequestCompleteListener
import app.results.ResultCallback
import app.selection.ChatRoomCollector
import app.selection.TrackEntry
import app.selection.TrackParameters
import app.state.ObservableValue
import app.surface.FutureHolder
import app.surface.SurfaceOutputHandle
import app.sync.IntentCompleter
import app.sync.PendingResult
import app.sync.ValueBundle
import app.upload.BackendResponse
import app.work.ItemConsumer

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.yubico.yubikit.core.smartcard.scp.DataEncryptor
import com.yubico.yubikit.core.smartcard.scp.ScpState

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Constructor
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ScheduledFuture
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.tasks.TasksKt

import okhttp3.EventListener

import org.signal.libsignal.hsmenclave.HsmEnclaveClient
import org.signal.libsignal.internal.FilterExceptions
import org.signal.libsignal.messagebackup.OnlineBackupValidator
import org.signal.libsignal.zkgroup.receipts.ReceiptCredentialPresentation
import org.signal.libsignal.zkgroup.receipts.ServerZkReceiptOperations

class DispatchAdapter(val target: Any?, val kind: Int) : ActionFunction, EventListener.Factory,
    FilterExceptions.ThrowingLongConsumer, ObjectConstructor<Any?>, DataEncryptor, MatchScorer,
    androidx.sqlite.db.a_2, ElapsedTimeListener, ImageAvailableListener, ResultCallback,
    FilterExceptions.ThrowingNativeOperation<Any?>, ChatRoomCollector,
    FilterExceptions.ThrowingNativeVoidOperation, ItemConsumer, Continuation<Any?, Any?>,
    OnCompleteListener<Any?>, GuardedSection {

    override fun accept(value: Long) {
        ServerZkReceiptOperations.a(target as ReceiptCredentialPresentation, value)
    }

    override fun runOperation(): Any? {
        return HsmEnclaveClient.f(target as HsmEnclaveClient)
    }

    /**
     * Appends each item to the builder held in target; the item must be an ItemRecord or the cast
     * throws.
     */
    override fun accept(item: Any?) {
        (target as FixedListBuilder).add(item as ItemRecord)
    }

    override fun run() {
        OnlineBackupValidator.s(target as OnlineBackupValidator)
    }

    /**
     * With kind 10 the pending count is raised under the intake's lock before onImage runs, so the
     * count already includes this image while it is handled. With any other kind the next image is
     * taken and closed at once so it is not left held, and an IllegalStateException from acquiring
     * means there is nothing to discard.
     */
    override fun onImageAvailable(source: ImageSource) {
        if (this.kind == 10) {
            val intake = this.target as ImageIntake

            synchronized(intake.lock) { intake.pendingCount++ }

            intake.onImage(source)
        } else {
            try {
                val image = source.acquireNextImage()

                if (image != null) {
                    CameraLog.prepare()

                    CameraLog.log("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $image")

                    image.close()
                }
            } catch (e: IllegalStateException) {
                // Nothing to discard.
            }
        }
    }

    /**
     * Scores 1 only when the entry's type equals the format's type or its alternate type, and the
     * entry is both compatible (second argument false) and preferred; every other case scores 0.
     * Example: a matching type that is compatible but not preferred still returns 0.
     */
    override fun isMatchingFeature(candidate: Any?): Int {
        val format = target as FormatInfo
        val entry = candidate as CodecEntry
        val type = entry.type
        if (!type.equals(format.type) && !type.equals(CodecLookup.alternateType(format))) {
            return 0
        }
        if (entry.isCompatible(format, false) && entry.isPreferred(format)) {
            return 1
        }
        return 0
    }

    /**
     * Creates one TrackEntry per track index from 0 to group.length - 1, each given the support
     * value at the same index, so support must have at least group.length elements or indexing
     * throws.
     */
    override fun createEntries(rendererIndex: Int, group: TrackSet, support: IntArray): BuiltFixedList {
        val parameters = target as TrackParameters

        val builder = FixedList.builder()

        for (i2 in 0 until group.length) {
            builder.add(
                TrackEntry(
                    rendererIndex,
                    group,
                    i2,
                    parameters,
                    support[i2]
                )
            )
        }

        return builder.build()
    }

    override fun construct(): Any? {
        // With kind 4 target is treated as a Constructor; with every other kind it is treated as a
        // Class.
        return when (this.kind) {
            4 -> ConstructorConstructor.s(target as Constructor<*>)
            else -> ConstructorConstructor.e(target as Class<*>)
        }
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val context = target as Context

        val name = configuration.b
        val callback = configuration.c

        // A null or empty name is rejected before any helper is built, so no database is opened
        // without a name.
        if (name == null || name.isEmpty()) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }

        SupportSQLiteOpenHelper.Configuration(context, name, callback, true, true)

        return DatabaseOpenHelper(context, name, callback, true, true)
    }

    /**
     * The observable's current value must be a one-argument function; it is invoked with the
     * result, and its return value is dropped.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: Any?) {
        ((target as ObservableValue).value as (Any?) -> Any?).invoke(result)
    }

    override fun onElapsedTime(state: ElapsedTimeState) {
        (target as DispatchTask).onElapsedTime(state)
    }

    override fun encrypt(data: ByteArray): ByteArray {
        return ScpState.a(target as ScpState, data)
    }

    override fun execute(): Any? {
        val store = target as EventStore

        MetricsReport.BASE_VALUE
        // The bundle and map start with cleared fields and are handed to the DroppedEventsReader,
        // whose result becomes the returned report.
        val bundle = ValueBundle(13, false)
        bundle.first = null
        bundle.items = ArrayList<Any?>()
        bundle.second = null
        bundle.text = ""
        val map = HashMap<Any?, Any?>()

        // Reading runs in a transaction that is marked successful only after readCursor returns.
        // If reading throws, endTransaction still runs in finally and the exception propagates.
        val database = store.getDatabase()
        database.beginTransaction()
        val report: Any?
        try {
            report = EventStore.readCursor(
                database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()),
                DroppedEventsReader(store, map, bundle, 20)
            )
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        return report
    }

    /**
     * Sends the request body as gzip-compressed JSON in one POST and turns the outcome into a
     * BackendResponse of status code, optional redirect URL and delay in milliseconds. Connection
     * and encoding failures while writing become synthetic 500 and 400 codes instead of
     * exceptions.
     */
    @Throws(IOException::class)
    fun doSend(request: HttpRequestSpec): BackendResponse {
        val backend = target as TransportBackend
        val url = request.url as URL
        val strG = "TRuntime.".concat("CctTransportBackend")
        if (Log.isLoggable(strG, 4)) Log.i(strG, String.format("Making request to: %s", url))

        val httpURLConnectionVar = url.openConnection() as HttpURLConnection

        // Configure URLConnection
        httpURLConnectionVar.setConnectTimeout(30000)
        // The connect timeout is fixed at 30000 ms (30 s), while the read timeout comes from the
        // backend.
        httpURLConnectionVar.setReadTimeout(backend.readTimeout)
        httpURLConnectionVar.setDoOutput(true)
        // Redirects are not followed automatically, so 301, 302 and 307 reach the status check
        // below and are returned to the caller.
        httpURLConnectionVar.setInstanceFollowRedirects(false)
        httpURLConnectionVar.setRequestMethod("POST")
        httpURLConnectionVar.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        httpURLConnectionVar.setRequestProperty("Content-Encoding", "gzip")
        httpURLConnectionVar.setRequestProperty("Content-Type", "application/json")
        httpURLConnectionVar.setRequestProperty("Accept-Encoding", "gzip")

        val strApiKey = request.apiKey as String?
        if (strApiKey != null) {
            // The API key header is sent only when the request carries a key.
            httpURLConnectionVar.setRequestProperty("X-Goog-Api-Key", strApiKey)
        }

        try {
            // The nested use blocks close the gzip stream before the connection's output stream,
            // so the gzip trailer is written before the body ends.
            httpURLConnectionVar.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val encoder = backend.encoder
                    val body = request.body as RequestPayload
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = encoder.config as JsonEncoderConfig
                    val jsonEncoder = JsonStreamEncoder(writer, config.objectMap, config.valueMap, config.fallback, config.option)
                    jsonEncoder.encodeObject(body)
                    jsonEncoder.finish()
                    // Flushing pushes the writer's buffered characters into the gzip stream. The
                    // writer itself is never closed, so without this flush those characters would
                    // be lost when the gzip stream closes.
                    jsonEncoder.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are IOException subclasses and are caught
            // first, so they map to 500 instead of falling into the later IOException catch, which
            // maps to 400.
            AlertDialogHost.logError(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return BackendResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            AlertDialogHost.logError(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return BackendResponse(500, null, 0L)
        } catch (e: EncodeException) {
            AlertDialogHost.logError(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return BackendResponse(400, null, 0L)
        } catch (e: IOException) {
            AlertDialogHost.logError(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return BackendResponse(400, null, 0L)
        }

        // getResponseCode sits outside the try, so an IOException while reading the response
        // propagates to the caller, as the method declares.
        val responseCode = httpURLConnectionVar.getResponseCode()
        val strF = "TRuntime.".concat("CctTransportBackend")

        if (Log.isLoggable(strF, 4)) Log.i(strF, String.format("Status Code: %d", responseCode))

        AlertDialogHost.logValue(httpURLConnectionVar.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
        AlertDialogHost.logValue(httpURLConnectionVar.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")

        // Redirect statuses return the Location header as the URL, with delay 0; any other non-200
        // status returns just the code.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val locationHeader = httpURLConnectionVar.getHeaderField("Location")
            return BackendResponse(responseCode, URL(locationHeader), 0L)
        }

        if (responseCode != 200) return BackendResponse(responseCode, null, 0L)

        return httpURLConnectionVar.getInputStream().use { inputStream ->
            val stream = if ("gzip" == httpURLConnectionVar.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }

            stream.use { input ->
                val delayMillis = ResponseInfo.parse(BufferedReader(InputStreamReader(input))).delayMillis
                BackendResponse(responseCode, null, delayMillis)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any?>) {
        // Only the default branch uses the task; kinds 23, 24 and 25 react to completion alone,
        // whatever the task's outcome.
        when (this.kind) {
            23 -> {
                IntentCompleter.complete(this.target as Intent)
            }

            24 -> {
                (this.target as PendingResult).completion.trySetResult(null)
            }

            // Passing false lets a running scheduled action finish instead of interrupting it.
            25 -> {
                (this.target as ScheduledFuture<*>).cancel(false)
            }

            else -> {
                TasksKt.b(this.target as CompletableDeferred<Any?>, task)
            }
        }
    }

    override fun attach(completer: Scope): Any? {
        // Kinds 1 and 27 and the default store the completer on the target and return a
        // descriptive label string. Kind 11 instead registers a CompletionForwarder holding the
        // completer to run when the Deferred completes. Every kind other than 1, 11 and 27 falls
        // to the surface-output case.
        return when (this.kind) {
            1 -> {
                val listener = this.target as RequestCompleteListener
                listener.completer = completer
                "RequestCompleteListener[$listener]"
            }

            11 -> {
                val deferred = this.target as Deferred<*>
                deferred.invokeOnCompletion(CompletionForwarder(11, completer, deferred))
                "Deferred.asListenableFuture"
            }

            27 -> {
                val holder = this.target as FutureHolder
                holder.completer = completer
                "SettableFuture hashCode: " + holder.hashCode()
            }

            else -> {
                (this.target as SurfaceOutputHandle).closeCompleter = completer
                "SurfaceOutputImpl close future complete"
            }
        }
    }

    /**
     * The checks are ordered: registration_id wins over unregistered, which wins over error; for
     * example, a bundle holding both registration_id and error returns the id. An error of RST
     * maps to INSTANCE_ID_RESET, any other error becomes the exception message, and a bundle with
     * none of the three keys is logged and reported as SERVICE_NOT_AVAILABLE.
     */
    override fun then(task: Task<Any?>): Any? {
        // getResult with IOException rethrows a task failure of that type directly, and a null
        // result bundle is treated as SERVICE_NOT_AVAILABLE.
        val resultBundle = task.getResult(IOException::class.java) as Bundle?
        if (resultBundle == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }

        val registrationId = resultBundle.getString("registration_id")
        if (registrationId != null) {
            return registrationId
        }

        val unregistered = resultBundle.getString("unregistered")
        if (unregistered != null) {
            return unregistered
        }

        val error = resultBundle.getString("error")
        if ("RST" == error) {
            throw IOException("INSTANCE_ID_RESET")
        }

        if (error != null) {
            throw IOException(error)
        }

        Log.w("FirebaseMessaging", "Unexpected response: $resultBundle", Throwable())
        throw IOException("SERVICE_NOT_AVAILABLE")
    }
}
