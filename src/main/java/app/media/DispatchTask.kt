/*
 * Holds four untyped slots and an integer kind so that one class can serve as the callback for
 * several unrelated interfaces: native crypto and credential calls, a video track-info factory, a
 * frame-cryption observer, a capture-session opener and a QR frame analyzer. Each interface method
 * casts the slots to the types its operation needs. run, run2 and the frame-cryption observer also
 * branch on kind, while the other methods ignore it. The secondary constructors reorder their
 * arguments so that each method finds its values in the slot positions it reads. Opening a capture
 * session takes two steps: apply(List) builds a kind-12 instance, and that instance's
 * attachCompleter acquires the surfaces and starts session creation.
 */
package app.media

import adapter.Completer
import adapter.Resolver
import android.content.Context
import android.graphics.Point
import android.hardware.camera2.CameraDevice
import android.os.Build
import android.util.Log
import binarize.HybridBinarizer
import bitmap.BinaryImage
import callbacks.ResultHandler
import camera.DeferredCall
import camera.SynchronizedCaptureSession
import checks.StateChecks
import collect.ImmutableList
import collect.ListFactory
import compat.CameraDeviceCompatApi28
import compat.CameraDeviceCompatBase
import compat.HandlerHolder
import concurrency.FutureAdapters
import content.ContextHelper
import core.ImageAnalyzer
import core.ImageFrame
import e2ee.E2EEManager
import events.TrackE2EEStateEvent
import executors.CameraExecutors
import futures.AsyncFunction
import futures.CallbackListener
import futures.Futures
import futures.ImmediateFailedFuture
import holders.CameraDeviceHolder
import java.nio.Buffer
import java.time.Instant
import java.util.Objects
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.crypto.spec.SecretKeySpec
import app.callback.ListenableFuture
import livekit.org.webrtc.FrameCryptor
import logging.LogSettings
import logging.LoggingLevel
import luminance.YuvLuminanceSource
import media.CallbackTask
import media.TrackGroup
import org.signal.libsignal.internal.FilterExceptions
import org.signal.libsignal.internal.NativeHandleGuard
import org.signal.libsignal.protocol.ServiceId
import org.signal.libsignal.protocol.SessionBuilder
import org.signal.libsignal.protocol.SessionCipher
import org.signal.libsignal.protocol.groups.GroupCipher
import org.signal.libsignal.protocol.message.SignalMessage
import org.signal.libsignal.zkgroup.GenericServerPublicParams
import org.signal.libsignal.zkgroup.GenericServerSecretParams
import org.signal.libsignal.zkgroup.auth.AuthCredentialPresentation
import org.signal.libsignal.zkgroup.auth.ServerZkAuthOperations
import org.signal.libsignal.zkgroup.backups.BackupAuthCredentialRequestContext
import org.signal.libsignal.zkgroup.backups.BackupAuthCredentialResponse
import org.signal.libsignal.zkgroup.calllinks.CallLinkAuthCredentialPresentation
import org.signal.libsignal.zkgroup.calllinks.CallLinkAuthCredentialResponse
import org.signal.libsignal.zkgroup.calllinks.CallLinkPublicParams
import org.signal.libsignal.zkgroup.calllinks.CreateCallLinkCredentialRequestContext
import org.signal.libsignal.zkgroup.calllinks.CreateCallLinkCredentialResponse
import org.signal.libsignal.zkgroup.groups.GroupPublicParams
import org.signal.libsignal.zkgroup.groups.UuidCiphertext
import org.signal.libsignal.zkgroup.groupsend.GroupSendDerivedKeyPair
import org.signal.libsignal.zkgroup.groupsend.GroupSendEndorsementsResponse
import org.signal.libsignal.zkgroup.groupsend.GroupSendFullToken
import org.signal.libsignal.zkgroup.internal.ByteArray as ZkByteArray
import org.signal.libsignal.zkgroup.profiles.ClientZkProfileOperations
import org.signal.libsignal.zkgroup.profiles.ExpiringProfileKeyCredentialResponse
import org.signal.libsignal.zkgroup.profiles.ProfileKeyCredentialPresentation
import org.signal.libsignal.zkgroup.profiles.ProfileKeyCredentialRequestContext
import org.signal.libsignal.zkgroup.profiles.ServerZkProfileOperations
import params.SessionConfigurationCompat
import app.call.flow.LocalParticipant
import app.call.flow.RemoteParticipant
import reader.CodeReader
import room.Room
import state.MutableState
import surfaces.DeferrableSurface
import surfaces.SurfaceClosedException
import text.StringUtils
import track.TrackPublication
import trackselection.TrackInfoFactory
import trackselection.TrackSelectionParameters
import trackselection.VideoTrackInfo
import trees.Logger
import util.MathUtils

// Carries four captured values and dispatches on [kind] to the operation they belong to.
class DispatchTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : FilterExceptions.ThrowingLongFunction<Any?>,
    FilterExceptions.ThrowingNativeVoidOperation,
    TrackInfoFactory<VideoTrackInfo>,
    FrameCryptor.Observer,
    Resolver<Void>,
    AsyncFunction<List<*>, Void>,
    ImageAnalyzer {

    /**
     * Puts presentation, secret params, public params and instant into slots one to four with kind
     * 16. run() reaches kind 16 through its else branch and passes the slots as first, fourth,
     * second, third.
     */
    constructor(
        presentation: CallLinkAuthCredentialPresentation?,
        instant: Instant?,
        secretParams: GenericServerSecretParams?,
        publicParams: CallLinkPublicParams?
    ) : this(presentation, secretParams, publicParams, instant, 16)

    /**
     * Swaps the last two arguments so otherArray lands in the third slot and instant in the
     * fourth, which is the slot every Instant-taking branch reads.
     */
    constructor(
        array: ZkByteArray?,
        value: Any?,
        instant: Instant?,
        otherArray: ZkByteArray?,
        kind: Int
    ) : this(array, value, otherArray, instant, kind)

    /**
     * Stores surfaces second, device third and configuration fourth with kind 13, the layout
     * apply(List) reads back. apply(List) does not check kind itself.
     */
    constructor(
        session: SynchronizedCaptureSession?,
        device: CameraDevice?,
        configuration: SessionConfigurationCompat?,
        surfaces: List<*>?
    ) : this(session, surfaces, device, configuration, 13)

    /**
     * Ignores kind and always forwards all four slots plus the given long to
     * GroupSendEndorsementsResponse.e.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Long): Any? {
        return GroupSendEndorsementsResponse.e(
            first as GroupSendEndorsementsResponse,
            second as List<Nothing>, third as UuidCiphertext, fourth as Instant, value
        )
    }

    /**
     * Returns the result of the native call chosen by kind. Any kind not listed, including unknown
     * ones, falls to the CreateCallLinkCredentialRequestContext branch. Branches 15 and 17 pass
     * the fourth slot before the third, so the Instant must sit in the fourth slot.
     */
    fun run2(): Any? {
        return when (kind) {
            3 -> GroupCipher.b(
                first as GroupCipher,
                second as NativeHandleGuard, third as UUID, fourth as ByteArray
            )

            5 -> SessionCipher.b(
                first as SessionCipher,
                second as ByteArray, third as NativeHandleGuard, fourth as Instant
            )

            6 -> ClientZkProfileOperations.c(
                first as ClientZkProfileOperations,
                second as ProfileKeyCredentialRequestContext,
                third as ExpiringProfileKeyCredentialResponse, fourth as Instant
            )

            8 -> SignalMessage.D(
                first as NativeHandleGuard, second as NativeHandleGuard,
                third as NativeHandleGuard, fourth as SecretKeySpec
            )

            15 -> BackupAuthCredentialRequestContext.b(
                first as BackupAuthCredentialRequestContext,
                second as BackupAuthCredentialResponse, fourth as Instant, third as GenericServerPublicParams
            )

            17 -> CallLinkAuthCredentialResponse.a(
                first as CallLinkAuthCredentialResponse,
                second as ServiceId.Aci, fourth as Instant, third as GenericServerPublicParams
            )

            else -> CreateCallLinkCredentialRequestContext.b(
                first as CreateCallLinkCredentialRequestContext,
                second as CreateCallLinkCredentialResponse, third as ServiceId.Aci,
                fourth as GenericServerPublicParams
            )
        }
    }

    /**
     * Void counterpart of run2: kinds 1, 4, 7 and 11 pick their own call. Every other kind, such
     * as 16 from the first secondary constructor, runs the call-link presentation branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            1 -> GroupSendFullToken.b(
                first as GroupSendFullToken,
                second as Collection<Nothing>, fourth as Instant, third as GroupSendDerivedKeyPair
            )

            4 -> SessionBuilder.a(
                first as SessionBuilder,
                second as NativeHandleGuard, third as NativeHandleGuard, fourth as Instant
            )

            7 -> ServerZkProfileOperations.c(
                first as ServerZkProfileOperations,
                second as GroupPublicParams, third as ProfileKeyCredentialPresentation, fourth as Instant
            )

            11 -> ServerZkAuthOperations.b(
                first as ServerZkAuthOperations,
                second as GroupPublicParams, third as AuthCredentialPresentation, fourth as Instant
            )

            else -> CallLinkAuthCredentialPresentation.b(
                first as CallLinkAuthCredentialPresentation,
                fourth as Instant, second as GenericServerSecretParams, third as CallLinkPublicParams
            )
        }
    }

    /**
     * Opens a capture session for the device and configuration held in the slots; the input list
     * is not read. When the opener is enabled, the session is added to the repository's
     * creatingSessions. A kind-12 instance then resolves openFuture, and a kind-18 CallbackTask
     * listens on that future through a direct executor.
     */
    override fun apply(input: List<*>?): ListenableFuture<Void> {
        val session = first as SynchronizedCaptureSession
        val device = third as CameraDevice
        val configuration = fourth as SessionConfigurationCompat
        val surfaces = second as List<*>
        // With the force-close quirk enabled, every session listed in the repository is
        // force-closed before this one is opened.
        if (session.forceCloseQuirk.enabled) {
            val sessions = session.repository.captureSessions
            for (other in sessions) {
                (other as SynchronizedCaptureSession).forceClose()
            }
        }
        SynchronizedCaptureSession.logOpen()
        synchronized(session.lock) {
            if (!session.openerDisabled) {
                val repository = session.repository
                synchronized(repository.lock) {
                    (repository.creatingSessions as LinkedHashSet<Any?>).add(session)
                }
                val handler = session.handler
                val holder = CameraDeviceHolder()
                // API 28 and later get CameraDeviceCompatApi28 without a handler; older levels get
                // CameraDeviceCompatBase wrapping the session's handler.
                if (Build.VERSION.SDK_INT >= 28) {
                    holder.impl = CameraDeviceCompatApi28(Objects.requireNonNull(device), null)
                } else {
                    holder.impl = CameraDeviceCompatBase(device, HandlerHolder(handler))
                }
                // The kind-12 task carries the holder rather than the raw device. It is passed as
                // the Resolver whose attachCompleter holds the surfaces and starts session
                // creation.
                val future = FutureAdapters.getFuture(DispatchTask(session, surfaces, holder, configuration, 12))
                session.openFuture = future
                val callback = CallbackTask(session, 18)
                val executor = CameraExecutors.directExecutor()
                future.addListener(CallbackListener(0, future, callback), executor)
                // Callers receive the wrapper from nonCancellationPropagating, not openFuture
                // itself.
                return Futures.nonCancellationPropagating(session.openFuture)
            }
            // A disabled opener yields an already-failed future carrying a CancellationException
            // instead of throwing.
            val error = CancellationException("Opener is disabled")
            return ImmediateFailedFuture(error, 1)
        }
    }

    /**
     * Builds one VideoTrackInfo per format in the group and marks which formats are small enough
     * for the viewport. The viewport comes from the fourth slot when it is non-null and from the
     * parameters otherwise. Mixed-MIME support is looked up by rendererIndex.
     */
    override fun create(rendererIndex: Int, group: TrackGroup, support: IntArray): ImmutableList<VideoTrackInfo> {
        val parameters = first as TrackSelectionParameters
        val language = second as String?
        val mixedMimeTypeSupports = third as IntArray
        val viewport = fourth as Point?
        val mixedMimeTypeSupport = mixedMimeTypeSupports[rendererIndex]
        val viewportWidth = viewport?.x ?: parameters.viewportWidth
        val viewportHeight = viewport?.y ?: parameters.viewportHeight
        val orientationMayChange = parameters.viewportOrientationMayChange
        // Smallest pixel count among formats that still fill about 98% of the viewport.
        var maxPixels = Int.MAX_VALUE
        // Int.MAX_VALUE in either dimension means no viewport limit. maxPixels then stays at
        // Int.MAX_VALUE, so every format is later marked selected.
        if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
            for (i in 0 until group.length) {
                val format = group.formats[i]
                val width = format.width
                val height = format.height
                // Formats with unknown or non-positive dimensions cannot lower maxPixels.
                if (width > 0 && height > 0) {
                    val fitWidth: Int
                    val fitHeight: Int
                    // When orientation may change and the format is landscape while the viewport
                    // is portrait, or the reverse, the viewport's sides are swapped before
                    // fitting.
                    if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                        fitHeight = viewportWidth
                        fitWidth = viewportHeight
                    } else {
                        fitWidth = viewportWidth
                        fitHeight = viewportHeight
                    }
                    // Comparing width*fitHeight with height*fitWidth avoids division: the
                    // relatively wider side fixes the fitted size and the other side is scaled,
                    // rounding up. For a 1280x720 viewport and a 1920x1080 format both products
                    // are 1382400, giving size 1280x720 with a 98% threshold of 1254x705. Both
                    // 1920x1080 and 1280x720 meet that threshold, so maxPixels ends at 921600,
                    // while 960x540 fails it.
                    val scaledWidth = width * fitHeight
                    val scaledHeight = height * fitWidth
                    val size: Point
                    if (scaledWidth >= scaledHeight) {
                        size = Point(fitWidth, MathUtils.ceilDivide(scaledHeight, width))
                    } else {
                        size = Point(MathUtils.ceilDivide(scaledWidth, height), fitHeight)
                    }
                    val formatWidth = format.width
                    val pixels = formatWidth * height
                    if (formatWidth >= (size.x * 0.98f).toInt() && height >= (size.y * 0.98f).toInt() && pixels < maxPixels) {
                        maxPixels = pixels
                    }
                }
            }
        }
        val builder = ListFactory.builder<VideoTrackInfo>()
        for (i in 0 until group.length) {
            val format = group.formats[i]
            val width = format.width
            val pixels: Int
            if (width != -1 && format.height != -1) {
                pixels = width * format.height
            } else {
                pixels = -1
            }
            // A format is selected when no bound was found, or when its known pixel count does not
            // exceed the bound. With maxPixels 921600, 1280x720 and 960x540 are selected and
            // 1920x1080 is not. A format with width or height -1 is selected only when there is no
            // bound.
            val selected = maxPixels == Int.MAX_VALUE || pixels != -1 && pixels <= maxPixels
            builder.add(
                VideoTrackInfo(
                    rendererIndex, group, i, parameters, support[i], language,
                    mixedMimeTypeSupport, selected
                )
            )
        }
        return builder.build()
    }

    /**
     * Tries to decode a QR code from the first image plane of each frame until the third slot's
     * flag turns true; after that, frames are only closed. Each normal return closes the frame
     * exactly once.
     */
    override fun analyze(frame: ImageFrame) {
        val reader = first as CodeReader
        val context = second as Context
        @Suppress("UNCHECKED_CAST")
        val scanned = third as MutableState<Boolean>
        val onResult = fourth as ResultHandler
        if (!scanned.value) {
            val planes = frame.image.planes
            var row = 0
            val plane = planes[0]
            val buffer = plane.buffer
            val rowStride = plane.rowStride
            val width = frame.width
            val height = frame.height
            val bytes: ByteArray
            // When rows carry no padding, the remaining buffer is copied as it is. Otherwise each
            // row's width bytes are read from its stride offset: for width 640 and rowStride 704,
            // row 2 starts at buffer position 1408 and lands at array offset 1280.
            if (rowStride == width) {
                bytes = ByteArray(buffer.remaining())
                buffer.get(bytes)
            } else {
                // Copy row by row to drop the stride padding.
                bytes = ByteArray(width * height)
                while (row < height) {
                    (buffer as Buffer).position(row * rowStride)
                    buffer.get(bytes, row * width, width)
                    row++
                }
            }
            var text: String? = null
            try {
                val source = YuvLuminanceSource(bytes, width, height, 0, 0, width, height)
                val bitmap = BinaryImage(HybridBinarizer(source), 2)
                // setHints(null) is called whenever readers is still null, before each decode
                // attempt.
                if (reader.readers == null) {
                    reader.setHints(null)
                }
                text = reader.decodeInternal(bitmap).text
            } catch (e: Exception) {
                try {
                    // Retry on the centred half of the frame.
                    val cropWidth = width / 2
                    val cropHeight = height / 2
                    val left = (width - cropWidth) / 2
                    val top = (height - cropHeight) / 2
                    val source = YuvLuminanceSource(bytes, width, height, left, top, cropWidth, cropHeight)
                    val bitmap = BinaryImage(HybridBinarizer(source), 2)
                    if (reader.readers == null) {
                        reader.setHints(null)
                    }
                    text = reader.decodeInternal(bitmap).text
                } catch (ignored: Exception) {
                }
            } finally {
                // The reader is reset after either attempt, whether decoding succeeded or not.
                reader.reset()
            }
            if (text != null) {
                // Setting the flag first makes later frames skip decoding. The frame is then
                // closed and the handler is posted to the main executor with the decoded text. The
                // early return keeps the frame from being closed a second time.
                scanned.value = true
                Log.i("QrScanner", "QR d\u00e9tect\u00e9: " + StringUtils.truncate(16, text) + "...")
                frame.close()
                ContextHelper.getMainExecutor(context).execute(DeferredCall(5, onResult, text))
                return
            }
        }
        frame.close()
    }

    /**
     * Reports a frame-cryption state change as a TrackE2EEStateEvent through the manager's
     * emitEvent; participantId is not read. Kind 9 treats the fourth slot as the local participant
     * and every other kind as a remote one. The two branches otherwise do the same work.
     */
    override fun onFrameCryptionStateChanged(participantId: String?, state: FrameCryptor.FrameCryptionState?) {
        val manager = first as E2EEManager
        val room = second as Room
        val publication = third as TrackPublication
        when (kind) {
            9 -> {
                val participant = fourth as LocalParticipant
                // Logging happens only when INFO passes the LogSettings level and at least one
                // logger tree exists.
                if (LoggingLevel.INFO.compareTo(LogSettings.level) >= 0 && Logger.treeCount() > 0) {
                    Objects.toString(state)
                    Logger.log()
                }
                val emit = manager.emitEvent
                // Throws NullPointerException if the publication has no track when the callback
                // fires.
                val track = publication.track!!
                val e2eeState = E2EEManager.stateFromFrameCryptionState(state)
                emit.invoke(TrackE2EEStateEvent(room, track, publication, participant, e2eeState))
            }

            else -> {
                val participant = fourth as RemoteParticipant
                if (LoggingLevel.INFO.compareTo(LogSettings.level) >= 0 && Logger.treeCount() > 0) {
                    Objects.toString(state)
                    Logger.log()
                }
                val emit = manager.emitEvent
                val track = publication.track!!
                val e2eeState = E2EEManager.stateFromFrameCryptionState(state)
                emit.invoke(TrackE2EEStateEvent(room, track, publication, participant, e2eeState))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun attachCompleter(completer: Completer<Void>): Any? {
        val session = first as SynchronizedCaptureSession
        val surfaces = second as List<DeferrableSurface>
        val holder = third as CameraDeviceHolder
        val configuration = fourth as SessionConfigurationCompat
        synchronized(session.lock) {
            synchronized(session.lock) {
                synchronized(session.lock) {
                    // Every previously held surface has its use count decremented, and the field
                    // is cleared before the new surfaces are acquired.
                    val held = session.heldSurfaces
                    if (held != null) {
                        for (surface in held) {
                            (surface as DeferrableSurface).decrementUseCount()
                        }
                        session.heldSurfaces = null
                    }
                }
                // Use counts are incremented in list order. If the surface at index k throws
                // SurfaceClosedException, indices k-1 down to 0 are decremented before rethrowing:
                // with three surfaces and a failure at index 2, indices 1 and 0 are released. In
                // that case the old surfaces stay released and heldSurfaces stays null.
                if (!surfaces.isEmpty()) {
                    var index = 0
                    try {
                        do {
                            surfaces[index].incrementUseCount()
                            index++
                        } while (index < surfaces.size)
                    } catch (e: SurfaceClosedException) {
                        // Release the surfaces already acquired before failing.
                        for (previous in index - 1 downTo 0) {
                            surfaces[previous].decrementUseCount()
                        }
                        throw e
                    }
                }
                // An empty list is stored too, leaving the session holding no surfaces.
                session.heldSurfaces = surfaces
            }
            // checkState fails when a completer is already set, so a session accepts only one
            // completer.
            StateChecks.checkState(
                "The openCaptureSessionCompleter can only set once!",
                session.completer == null
            )
            // The completer is stored before createCaptureSession is called, so it is already in
            // place when session creation begins.
            session.completer = completer
            (holder.impl as CameraDeviceCompatBase).createCaptureSession(configuration)
            // The returned string only describes the operation and names the session.
            return "openCaptureSession[session=$session]"
        }
    }
}
