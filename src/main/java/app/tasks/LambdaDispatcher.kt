package app.tasks

import android.app.Activity
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
/* used only by the library lambdas kept as comments below:
import androidx.lifecycle.d1_2
import androidx.lifecycle.r0_2
*/
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.ComponentActivity
/* used only by the library lambdas kept as comments below:
import app.call.AnimationFactory
import app.call.MessageSyncer
*/
/* used only by the library lambdas kept as comments below:
import app.compose.DispatcherHolder
import app.coroutine.ContactStateStore
import app.db.SqlDriver
import app.exif.ExifReader
import app.image.ImageRequest
import app.image.decode.BitmapDecoder
import app.image.decode.DecodeConstants
import app.image.decode.DecodeResult
import app.image.decode.ExceptionCatchingSource
import app.image.decode.ExifData
import app.image.decode.ExifInputStream
import app.image.decode.ExifSupport
import app.image.decode.ResourceMetadata
import app.image.size.ImageSize
import app.image.util.Dimensions
*/
import androidx.core.view.WindowInsetsControllerCompat
/* used only by the library lambdas kept as comments below:
import app.io.Buffering
import app.io.PeekSource
import app.io.SourceInputStream
import app.jobs.JobCleaner
import app.jobs.NamespacedScheduler
*/
/* Library code that R8 merged here, not built (the library's own copy runs): compose, used only by the kept lambda below
import app.layout.LayoutToken
*/
/* used only by the library lambdas kept as comments below:
import app.queue.QueuedItem
*/
import app.security.LinkIdle
import app.security.LinkDeviceUiState
import app.security.LinkDeviceViewModel
/* used only by the library lambdas kept as comments below:
import app.service.CallConfig
import app.service.CallConfigSnapshot
import app.service.ContactSyncState
import app.service.GroupCallTask
import app.service.ServiceLocals
*/
/* Library code that R8 merged here, not built (the library's own copy runs): compose, used only by the kept lambda below
import app.state.StateToken
*/
/* used only by the library lambdas kept as comments below:
import app.storage2.SqlIdFormatter
import app.text.AnnotatedTextNode
import app.text.PlainTextNode
import app.toggle.ToggleNode
*/
import app.ui.panic.ValueMapper
import app.webrtc3.WebRtcSessionManager
import app.chat.util.AppDataUtils
/* used only by the library lambdas kept as comments below:
import app.work.WorkController
import app.work.WorkScheduling
*/
/* Library code that R8 merged here, not built (the library's own copy runs): WorkManager, used only by the kept lambda below
import app.work.WorkTask
import app.work.launch.TaskLauncher
*/
import audio.ToneRunnable
import audio2.AudioRecorder
import com.cyvofen.govchat.MainActivity
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.data.workers.FileDownloadWorker
import com.cyvofen.govchat.data.workers.FileUploadWorker
import java.lang.reflect.Constructor
import java.security.KeyStore
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.update
/* used only by the library lambdas kept as comments below:
import org.rustls.platformverifier.CertificateVerifier
*/
import org.signal.libsignal.internal.CalledFromNative

/**
 * Runs one action chosen by kind, casting payload to the type that action expects. A payload of
 * another type throws ClassCastException, and any kind outside 0..28 returns payload cast to
 * LayoutToken.
 */
public class LambdaDispatcher(val payload: Any?, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when(kind) {
            /* Kinds 0-2 are library lambdas kept as comments (the libraries run their own copies; the app never builds these kinds):
               compose ui's InputMethodManagerImpl and TextInputServiceAndroid lazies (private view), lifecycle's SavedStateHandlesProvider (internal).
            0 -> return ((payload as ChatLayout).host as View).context.getSystemService("input_method") as InputMethodManager
            1 -> return BaseInputConnection((payload as ViewHost).view, false)
            2 -> return r0_2.h(payload as d1_2)
            */
            0, 1, 2 -> return null
            /* Kinds 3 and 4 are compose animation-core lambdas kept as comments: Transition's snapshotFlow { coroutineContext.durationScale }
               (internal durationScale) and SeekableTransitionState's recalculateTotalDurationNanos (private).
            3 -> return AnimationFactory.fromContext((payload as CoroutineScope).coroutineContext)
            // With no source the duration falls back to 0 rather than staying stale.
            4 -> { val s = payload as MessageSyncer; val source = s.source; s.duration = if (source != null) (source.durationState.value as Number).toLong() else 0L; return Unit }
            */
            3 -> return null
            4 -> return Unit
            /* Kinds 5 and 6 are androidx.compose.foundation's TextAnnotatedStringNode / TextStringSimpleNode clearTextSubstitution
               actions (private textSubstitution), kept as comments.
            // Clears the substitution, then invalidates semantics, measurement and draw so all
            // three pick up the original text. Returns true.
            5 -> { val b = payload as AnnotatedTextNode; b.substitution = null; DispatcherHolder.invalidateSemantics(b); DispatcherHolder.invalidateMeasurement(b); DispatcherHolder.invalidateDraw(b); return true }
            6 -> { val b = payload as PlainTextNode; b.substitution = null; DispatcherHolder.invalidateSemantics(b); DispatcherHolder.invalidateMeasurement(b); DispatcherHolder.invalidateDraw(b); return true }
            */
            5, 6 -> return true
            7 -> { val vm = payload as LinkDeviceViewModel; vm.linkJob?.cancel(); vm.uiState.update { LinkDeviceUiState(LinkIdle) }; return Unit }
            /* Kind 8 is androidx.compose.foundation's combined-clickable onLongClick semantics action, kept as a comment.
            8 -> { (payload as ContactSyncState).callback?.invoke(); return true }
            */
            8 -> return true
            /* Kind 9 is androidx.compose.foundation's overscroll node reading its overscroll configuration local, kept as a comment.
            // The snapshot is rebuilt from the current config and is null whenever no config is
            // provided.
            9 -> { val t = payload as GroupCallTask; val config = DispatcherHolder.currentValueOf(t, ServiceLocals.CONFIG) as CallConfig?; t.config = config; t.snapshot = if (config != null) CallConfigSnapshot(config.context, config.density, config.color, config.padding) else null; return Unit }
            */
            9 -> return Unit
            /* Library code that R8 merged here, not built (the library's own copy runs): a WorkManager lambda.
            10 -> { TaskLauncher.launch(payload as WorkTask); return Unit }
            */
            10 -> return Unit
            /* Kind 11 is WorkManager's WorkManagerImpl.rescheduleEligibleWork body, kept as a comment.
            11 -> {
                val w = payload as WorkController
                val wd = w.database
                val ctx = w.context
                val tag = JobCleaner.TAG
                // The namespaced scheduler exists only on API 34 and up. Older devices rely on the
                // per-id cancellation below.
                if (Build.VERSION.SDK_INT >= 34) {
                    NamespacedScheduler.get(ctx).cancelAll()
                }
                val jobScheduler = ctx.getSystemService("jobscheduler") as JobScheduler
                val pending = JobCleaner.pendingJobs(ctx, jobScheduler)
                // A null or empty pending list means there is nothing to cancel.
                if (pending != null && !pending.isEmpty()) {
                    val iterator = pending.iterator()
                    while (iterator.hasNext()) {
                        JobCleaner.cancelJob(jobScheduler, (iterator.next() as JobInfo).id)
                    }
                }
                // Runs only after every existing job is cancelled, so the schedule built next from
                // configuration starts from nothing.
                AppDataUtils.runInTransaction(
                    wd.w().a, false, true,
                    SqlIdFormatter(11)
                )
                WorkScheduling.schedule(w.configuration, wd, w.schedulers)
                return Unit
            }
            */
            11 -> return Unit
            /* Kind 12 is androidx.compose.foundation's mouse-wheel scrolling logic polling its channel, kept as a comment.
            // Non-blocking: returns null when the channel is empty or closed.
            12 -> return (payload as Channel<*>).tryReceive().getOrNull() as QueuedItem?
            */
            12 -> return null
            13 -> {
                val wsm = payload as WebRtcSessionManager
                val cam = wsm.callAudioManager
                // Routing is refreshed only on a started, unreleased manager. The tone runs 150 ms
                // later on its handler.
                if (cam.started && !cam.released) {
                    cam.router.refresh()
                    val h = cam.handler
                    h.postDelayed(ToneRunnable(cam, 2), 150L)
                }
                return Unit
            }
            14 -> {
                val v = payload as View
                val activity = v.context as Activity
                val win = activity.window
                // Picks the insets controller by API level: 35+, 30 to 34, or legacy below 30.
                val c = if (Build.VERSION.SDK_INT >= 35) {
                    WindowInsetsControllerCompat(win, v)
                } else if (Build.VERSION.SDK_INT >= 30) {
                    WindowInsetsControllerCompat(win, v)
                } else {
                    WindowInsetsControllerCompat(win, v)
                }
                c.isAppearanceLightStatusBars = false
                c.isAppearanceLightNavigationBars = false
                // Edge-to-edge styling applies only when the context is a ComponentActivity. The
                // light-bar flags above apply to any Activity.
                val act = v.context as? ComponentActivity
                if (act != null) {
                    val style = SystemBarStyle.dark(0)
                    val style2 = SystemBarStyle.dark(0)
                    act.enableEdgeToEdge(style, style2)
                }
                return Unit
            }
            /* Kind 15 is an androidx.sqlite driver lambda opening an in-memory database, kept as a comment.
            15 -> return (payload as SqlDriver).open(":memory:")
            */
            15 -> return null
            // Payload must have at least three elements, or this throws IndexOutOfBoundsException.
            16 -> return (payload as List<*>)[2] as Int
            17 -> { (payload as MainActivity).isAppVisible.value = false; return Unit }
            /* Library code that R8 merged here, not built (the library's own copy runs): a compose lambda returning its captured value.
            18 -> return payload as StateToken
            */
            18 -> return payload
            19 -> return (payload as FileDownloadWorker).applicationContext.getSystemService("notification") as NotificationManager
            20 -> return (payload as FileUploadWorker).applicationContext.getSystemService("notification") as NotificationManager
            21 -> return payload
            /* Kinds 22-25 are library lambdas kept as comments: rustls-platform-verifier's certificate verifier, libsignal's
               CalledFromNative.Enforcement message (private), androidx.compose.foundation's toggleable click, coil's AsyncImagePainter request.
            22 -> return CertificateVerifier.a(payload as KeyStore)
            23 -> return CalledFromNative.Enforcement.c(payload as Constructor<*>)
            // Passes the inverted state to the callback; checked itself is not changed here.
            24 -> { val c = payload as ToggleNode; c.onCheckedChange.invoke(!c.checked); return Unit }
            25 -> return (payload as ContactStateStore).requestState.value as ImageRequest
            */
            22, 23, 25 -> return null
            24 -> return Unit
            /* Kind 26 is coil's BitmapFactoryDecoder decode body (its private decode), kept as a comment.
            26 -> {
                // Reads the bounds first, then decodes with EXIF orientation and sampling applied.
                val decoder = payload as BitmapDecoder
                val options = BitmapFactory.Options()
                val decodeOptions = decoder.options
                val request = decoder.source
                val dataSource = request.source()
                val sourceFactory =
                    ExceptionCatchingSource(dataSource)
                val bufferedSource = Buffering.buffer(sourceFactory)
                // The bounds pass reads through PeekSource, so the full decode later reads
                // bufferedSource from its start.
                options.inJustDecodeBounds = true
                val boundsSource =
                    Buffering.buffer(PeekSource(bufferedSource))
                BitmapFactory.decodeStream(SourceInputStream(boundsSource, 1), null, options)
                // ExceptionCatchingSource records read errors that BitmapFactory would otherwise
                // swallow. Rethrow the recorded error before trusting the bounds.
                sourceFactory.exception?.let { throw it }
                options.inJustDecodeBounds = false
                val tempPaint = DecodeConstants.PAINT
                val mimeType = options.outMimeType
                val exifPolicy = decoder.exifPolicy
                val exifSupported = ExifSupport.MIME_TYPES
                val ordinal = exifPolicy.ordinal
                val exifData: ExifData
                // Policy ordinal 0 never reads EXIF, 1 reads it only for types in
                // ExifSupport.MIME_TYPES, and 2 always reads it. Any other ordinal throws.
                if (ordinal == 0) {
                    exifData = ExifData.NONE
                } else if (ordinal != 1 && ordinal != 2) {
                    throw NoWhenBranchMatchedException()
                } else if (ordinal == 1 && (mimeType == null || !ExifSupport.MIME_TYPES.contains(mimeType))) {
                    exifData = ExifData.NONE
                } else {
                    val exifVerbose = ExifReader.verbose
                    val exifStream = SourceInputStream(Buffering.buffer(PeekSource(bufferedSource)), 1)
                    val exif = ExifReader(ExifInputStream(exifStream))
                    val orientation = exif.readInt(1, "Orientation")
                    // EXIF orientations 2, 4, 5 and 7 are mirrored. Rotation maps 3,4 to 180, 5,8
                    // to 270 and 6,7 to 90. For example, 7 gives flipped with 90.
                    val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                    val rotation = when (exif.readInt(1, "Orientation")) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    exifData = ExifData(rotation, flipped)
                }
                val rotationDegrees = exifData.rotationDegrees
                val isFlipped = exifData.isFlipped
                sourceFactory.exception?.let { throw it }
                options.inMutable = false
                val colorSpace = decodeOptions.colorSpace
                val context = decodeOptions.context
                val size = decodeOptions.size
                if (colorSpace != null) {
                    options.inPreferredColorSpace = colorSpace
                }
                options.inPremultiplied = decodeOptions.premultipliedAlpha
                var config = decodeOptions.config
                // Rotation or flipping draws through a software Canvas, which cannot read HARDWARE
                // bitmaps, so ARGB_8888 replaces a null or HARDWARE config.
                if ((isFlipped || rotationDegrees > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                    config = Bitmap.Config.ARGB_8888
                }
                // JPEG carries no alpha, so RGB_565 halves memory when the caller allows it.
                if (decodeOptions.allowRgb565 && config == Bitmap.Config.ARGB_8888 &&
                    options.outMimeType == "image/jpeg"
                ) {
                    config = Bitmap.Config.RGB_565
                }
                val outConfig = options.outConfig
                // An RGBA_F16 source keeps its precision unless HARDWARE was requested.
                options.inPreferredConfig =
                    if (outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) Bitmap.Config.RGBA_F16 else config
                val metadata = request.metadata()
                // A resource decoded at original size is scaled by BitmapFactory from its own
                // density to the display density.
                if (metadata is ResourceMetadata && size == ImageSize.ORIGINAL) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = metadata.density
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else {
                    val outWidth = options.outWidth
                    val outHeight = options.outHeight
                    if (outWidth > 0 && outHeight > 0) {
                        // For 90 or 270 degrees width and height swap, because the target size
                        // applies to the rotated output.
                        val srcWidth = if (rotationDegrees != 90 && rotationDegrees != 270) outWidth else outHeight
                        val srcHeight = if (rotationDegrees != 90 && rotationDegrees != 270) outHeight else outWidth
                        val scale = decodeOptions.scale
                        val dstWidth = if (size == ImageSize.ORIGINAL) srcWidth else Dimensions.toPx(size.width, scale)
                        val dstHeight = if (size == ImageSize.ORIGINAL) srcHeight else Dimensions.toPx(size.height, scale)
                        // highestOneBit rounds each ratio down to a power of two. For src
                        // 4000x3000 and dst 1000x1000 the ratios are 4 and 2. Ordinal 0 samples by
                        // 2 and ordinal 1 by 4.
                        val widthRatio = Integer.highestOneBit(srcWidth / dstWidth)
                        val heightRatio = Integer.highestOneBit(srcHeight / dstHeight)
                        var sampleSize = when (scale.ordinal) {
                            0 -> Math.min(widthRatio, heightRatio)
                            1 -> Math.max(widthRatio, heightRatio)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        if (sampleSize < 1) {
                            sampleSize = 1
                        }
                        options.inSampleSize = sampleSize
                        val sample = sampleSize.toDouble()
                        // This is the scale still needed after sampling. With sample 2 above it is
                        // 1000/2000 = 0.5 and 1000/1500 ≈ 0.667, so ordinal 0 takes 0.667.
                        val widthScale = dstWidth / (srcWidth / sample)
                        val heightScale = dstHeight / (srcHeight / sample)
                        var scaleFactor = when (scale.ordinal) {
                            0 -> Math.max(widthScale, heightScale)
                            1 -> Math.min(widthScale, heightScale)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // Inexact sizing never upscales.
                        if (decodeOptions.allowInexactSize && scaleFactor > 1.0) {
                            scaleFactor = 1.0
                        }
                        val isExact = scaleFactor == 1.0
                        options.inScaled = !isExact
                        if (!isExact) {
                            if (scaleFactor > 1.0) {
                                // The ratio is encoded as a density pair against Int.MAX_VALUE for
                                // maximum precision. For example, 0.5 gives inTargetDensity ≈
                                // 1073741824.
                                options.inDensity = (Int.MAX_VALUE / scaleFactor).roundToInt()
                                options.inTargetDensity = Int.MAX_VALUE
                            } else {
                                options.inDensity = Int.MAX_VALUE
                                options.inTargetDensity = (Int.MAX_VALUE * scaleFactor).roundToInt()
                            }
                        }
                    } else {
                        // With unknown bounds, decode at full size without scaling.
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                }
                // use closes bufferedSource once the decode finishes.
                val decoded = bufferedSource.use { BitmapFactory.decodeStream(SourceInputStream(it, 1), null, options) }
                sourceFactory.exception?.let { throw it }
                if (decoded == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }
                var bitmap: Bitmap = decoded
                // Tagging the bitmap with the display density stops it being rescaled again when
                // drawn.
                bitmap.density = context.resources.displayMetrics.densityDpi
                if (isFlipped || rotationDegrees > 0) {
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (isFlipped) {
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotationDegrees > 0) {
                        matrix.postRotate(rotationDegrees.toFloat(), centerX, centerY)
                    }
                    val rect = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(rect)
                    val left = rect.left
                    // Rotating about the centre can move the bounds off the origin. A 400x200
                    // bitmap rotated 90 degrees spans x 100..300 and y -100..300, so it is shifted
                    // by (-100, 100) into a 200x400 output.
                    if (left != 0.0f || rect.top != 0.0f) {
                        matrix.postTranslate(-left, -rect.top)
                    }
                    val output = if (rotationDegrees != 90 && rotationDegrees != 270) {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(output).drawBitmap(bitmap, matrix, DecodeConstants.PAINT)
                    // Only the transformed copy is returned; the decoded original is recycled.
                    bitmap.recycle()
                    bitmap = output
                }
                val drawable = BitmapDrawable(context.resources, bitmap)
                // True when the bitmap was subsampled or density-scaled, so it is not the full
                // source resolution.
                val isSampled = options.inSampleSize > 1 || options.inScaled
                return DecodeResult(
                    drawable,
                    isSampled
                )
            }
            */
            26 -> return null
            27 -> { val r = payload as AudioRecorder; if (r.isRecordingState.value as Boolean) { r.cancel() }; return Unit }
            28 -> return (payload as ChatMessageUI).progress
            /* Library code that R8 merged here, not built (the library's own copy runs): a compose lambda returning its captured value.
            else -> return payload as LayoutToken
            */
            else -> return payload
        }
    }
}
