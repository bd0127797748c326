// Stand-in for the phone's camera, which the device provides and Robolectric does not. CameraX (the real
// library) is configured, as an app or a phone maker may configure it, with one back camera of this
// stand-in: what it films is the picture held in front of it ([CameraStandIn.picture]), handed to the
// bound ImageAnalysis as YUV frames, the luminance of each pixel in the first plane, five frames a second.
// A hand holds the picture: frame after frame it is seen tilted a little (0, 2, -2, 4, -4 degrees), so
// that, as with a real camera, no two frames in a row are the same (a perfectly still QR code that one
// reading of zxing gets wrong would be read wrong forever).
// The preview gets no frames; the torch and the other controls answer done and do nothing.
package standin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.util.Size
import android.view.Surface
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.CameraXConfig
import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.UseCase
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.ImageAnalysisConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object CameraStandIn {
    /** What the camera films; null: the lens sees nothing (no frames). */
    @Volatile
    @JvmStatic
    var picture: Bitmap? = null

    private val frameSize = Size(1280, 720)
    private val readers = CopyOnWriteArrayList<PictureReader>()
    private val attached = CopyOnWriteArrayList<UseCase>()
    private val tilts = floatArrayOf(0f, 2f, -2f, 4f, -4f)
    private var frames = 0

    /** Each test's camera starts filming nothing. CameraX takes its configuration once per class loader; later calls keep it. */
    @JvmStatic
    fun install() {
        picture = null
        runCatching { ProcessCameraProvider.configureInstance(config) }
    }

    private val config: CameraXConfig by lazy {
        CameraXConfig.Builder()
            .setCameraFactoryProvider { _, _, _, _, _, _ -> Factory }
            .setDeviceSurfaceManagerProvider { _, _, _ -> SurfaceManager }
            .setUseCaseConfigFactoryProvider { UseCaseConfigs }
            .build()
    }

    init {
        Executors.newSingleThreadScheduledExecutor { Thread(it, "camera-stand-in").apply { isDaemon = true } }
            .scheduleWithFixedDelay({ if (attached.isNotEmpty()) picture?.let { shot -> tilted(shot, tilts[frames++ % tilts.size]).let { seen -> readers.forEach { it.film(seen) } } } }, 200, 200, TimeUnit.MILLISECONDS)
    }

    /** The picture as the lens sees it, turned by [degrees] about its centre on white. */
    private fun tilted(shot: Bitmap, degrees: Float): Bitmap = Bitmap.createBitmap(shot.width, shot.height, Bitmap.Config.ARGB_8888).also {
        Canvas(it).apply {
            drawColor(Color.WHITE)
            rotate(degrees, shot.width / 2f, shot.height / 2f)
            drawBitmap(shot, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        }
    }

    private object Factory : CameraFactory {
        override fun getCamera(cameraId: String): CameraInternal = BackCamera
        override fun getAvailableCameraIds(): Set<String> = setOf("0")
        override fun getCameraCoordinator(): CameraCoordinator = answering(CameraCoordinator::class.java, emptyMap())
        override fun getCameraManager(): Any? = null
        override fun getCameraPresenceSource() = ConstantObservable.withValue(listOf(BackCamera.cameraInfoInternal.cameraIdentifier))
        override fun onCameraIdsUpdated(cameraIds: List<String>) = Unit
    }

    private object SurfaceManager : CameraDeviceSurfaceManager {
        override fun transformSurfaceConfig(mode: Int, cameraId: String, format: Int, size: Size, streamUseCase: androidx.camera.core.impl.StreamUseCase): SurfaceConfig =
            SurfaceConfig.create(SurfaceConfig.ConfigType.YUV, SurfaceConfig.ConfigSize.PREVIEW)

        override fun getSuggestedStreamSpecs(
            mode: Int, cameraId: String, attachedSurfaces: List<androidx.camera.core.impl.AttachedSurfaceInfo>,
            newUseCaseConfigsSupportedSizeMap: Map<UseCaseConfig<*>, List<Size>>,
            stabilization: androidx.camera.core.impl.stabilization.VideoStabilization, a: Boolean, b: Boolean, c: Boolean,
        ) = SurfaceStreamSpecQueryResult(newUseCaseConfigsSupportedSizeMap.keys.associateWith { StreamSpec.builder(frameSize).build() }, emptyMap(), 30)

        override fun onCamerasUpdated(cameraIds: List<String>) = Unit
    }

    /** Each use case's own options as CameraX's camera2 gives them none here; the analysis reads its frames from the stand-in. */
    private object UseCaseConfigs : UseCaseConfigFactory {
        override fun getConfig(type: UseCaseConfigFactory.CaptureType, mode: Int) = MutableOptionsBundle.create().apply {
            insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, SessionConfig.OptionUnpacker { _, _, _ -> })
            insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, CaptureConfig.OptionUnpacker { _, _ -> })
            if (type == UseCaseConfigFactory.CaptureType.IMAGE_ANALYSIS) {
                insertOption(ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, ImageReaderProxyProvider { width, height, format, queue, _ ->
                    PictureReader(width, height, format, queue).also { readers += it }
                })
            }
        }
    }

    private object BackCamera : CameraInternal {
        private val info: CameraInfoInternal = answering(
            CameraInfoInternal::class.java,
            mapOf(
                "getCameraId" to "0",
                "getLensFacing" to CameraSelector.LENS_FACING_BACK,
                "getCameraSelector" to CameraSelector.DEFAULT_BACK_CAMERA,
                "getImplementationType" to CameraInfo.IMPLEMENTATION_TYPE_CAMERA2,
                "getCameraQuirks" to Quirks(emptyList()),
                "getEncoderProfilesProvider" to EncoderProfilesProvider.EMPTY,
                "getTimebase" to Timebase.UPTIME,
                "getSupportedOutputFormats" to setOf(ImageFormat.YUV_420_888, ImageFormat.PRIVATE, ImageFormat.JPEG),
                "getSupportedResolutions" to listOf(frameSize),
                "getSupportedDynamicRanges" to setOf(DynamicRange.SDR),
                "getSensorRect" to Rect(0, 0, frameSize.width, frameSize.height),
                "getTorchState" to MutableLiveData(0),
                "getCameraState" to MutableLiveData(CameraState.create(CameraState.Type.OPEN)),
            ),
        )
        private val control: CameraControlInternal = answering(CameraControlInternal::class.java, emptyMap())

        override fun open() = Unit
        override fun close() = Unit
        override fun release(): ListenableFuture<Void> = Futures.immediateFuture(null)
        override fun getCameraState() = ConstantObservable.withValue(CameraInternal.State.OPEN)
        override fun attachUseCases(useCases: Collection<UseCase>) {
            useCases.forEach { it.onSessionStart(); it.onCameraControlReady() }
            attached += useCases
        }
        override fun detachUseCases(useCases: Collection<UseCase>) {
            attached -= useCases.toSet()
            useCases.forEach { it.onSessionStop() }
        }
        override fun getCameraControlInternal() = control
        override fun getCameraInfoInternal() = info
        override fun onUseCaseActive(useCase: UseCase) = Unit
        override fun onUseCaseInactive(useCase: UseCase) = Unit
        override fun onUseCaseUpdated(useCase: UseCase) = Unit
        override fun onUseCaseReset(useCase: UseCase) = Unit
    }

    /** The analysis' image reader: each frame filmed is one image waiting to be taken. */
    private class PictureReader(private val width: Int, private val height: Int, private val format: Int, private val maxImages: Int) : ImageReaderProxy {
        private val waiting = java.util.concurrent.ConcurrentLinkedDeque<ImageProxy>()
        private val surface = Surface(SurfaceTexture(0))
        @Volatile private var listener: Pair<ImageReaderProxy.OnImageAvailableListener, Executor>? = null

        fun film(shot: Bitmap) {
            val (onImage, executor) = listener ?: return
            waiting.add(Frame(luminance(shot), width, height))
            executor.execute { onImage.onImageAvailable(this) }
        }

        /** The picture scaled to the frame and centred, as luminance (0 black, 255 white). */
        private fun luminance(shot: Bitmap): ByteArray {
            val side = minOf(width, height)
            val pixels = IntArray(side * side)
            Bitmap.createScaledBitmap(shot, side, side, false).getPixels(pixels, 0, side, 0, 0, side, side)
            val y = ByteArray(width * height) { 0xff.toByte() }
            val left = (width - side) / 2
            val top = (height - side) / 2
            for (row in 0 until side) for (col in 0 until side) {
                val p = pixels[row * side + col]
                y[(top + row) * width + left + col] = ((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000).toByte()
            }
            return y
        }

        override fun acquireLatestImage(): ImageProxy? {
            val last = waiting.pollLast()
            while (waiting.isNotEmpty()) waiting.poll()?.close()
            return last
        }
        override fun acquireNextImage(): ImageProxy? = waiting.poll()
        override fun close() {
            readers -= this
            waiting.clear()
        }
        override fun getHeight() = height
        override fun getWidth() = width
        override fun getImageFormat() = format
        override fun getMaxImages() = maxImages
        override fun getSurface(): Surface = surface
        override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) {
            this.listener = listener to executor
        }
        override fun clearOnImageAvailableListener() {
            listener = null
        }
    }

    /** One YUV 4:2:0 frame: the luminance plane, then the two colour planes at mid-grey. */
    private class Frame(y: ByteArray, private val width: Int, private val height: Int) : ImageProxy {
        private var crop = Rect(0, 0, width, height)
        private val planes = arrayOf(
            plane(y, width, 1),
            plane(ByteArray(width * height / 4) { 0x80.toByte() }, width / 2, 1),
            plane(ByteArray(width * height / 4) { 0x80.toByte() }, width / 2, 1),
        )
        private val info = object : ImageInfo {
            private val timestamp = System.nanoTime()
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = timestamp
            override fun getRotationDegrees() = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) = Unit
        }

        private fun plane(bytes: ByteArray, rowStride: Int, pixelStride: Int) = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = rowStride
            override fun getPixelStride() = pixelStride
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
        }

        override fun close() = Unit
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) {
            crop = rect ?: Rect(0, 0, width, height)
        }
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getHeight() = height
        override fun getWidth() = width
        override fun getPlanes() = planes
        override fun getImageInfo() = info
        override fun getImage(): android.media.Image? = null
    }

    /**
     * A CameraX interface of many members of which the camera stand-in uses few: a member named in
     * [answers] answers that, one with a body in the interface runs it, any other answers nothing
     * (false, zero, an empty collection, a future done).
     */
    private fun <T> answering(type: Class<T>, answers: Map<String, Any?>): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type), object : InvocationHandler {
            override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? = when {
                method.name in answers -> answers[method.name]
                method.name == "equals" && method.parameterCount == 1 -> proxy === args!![0]
                method.name == "hashCode" && method.parameterCount == 0 -> System.identityHashCode(proxy)
                method.name == "toString" && method.parameterCount == 0 -> "camera stand-in " + type.simpleName
                method.isDefault -> InvocationHandler.invokeDefault(proxy, method, *(args ?: emptyArray()))
                else -> nothing(method.returnType)
            }
        })
    )

    private fun nothing(type: Class<*>): Any? = when (type) {
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        java.lang.Float.TYPE -> 0f
        java.lang.Double.TYPE -> 0.0
        List::class.java -> emptyList<Any>()
        Set::class.java -> emptySet<Any>()
        Map::class.java -> emptyMap<Any, Any>()
        ListenableFuture::class.java -> Futures.immediateFuture(null)
        else -> null
    }
}
