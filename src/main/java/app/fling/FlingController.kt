/*
 * Serves two unrelated roles, depending on the constructor. In the wheel role, `onMouseWheel`
 * scales and sums pointer wheel deltas and queues a `FlingTask` on an unbounded channel when the
 * scrollable can move that way. `handleWheelDelta` takes one task, merges whatever is already
 * queued, feeds the velocity trackers and runs the scroll through `runScroll`. It then launches a
 * fling with the measured or estimated velocity. `awaitNextDelta` lets the running step pull the
 * next queued task, and `isRunning` records whether a scroll is in progress. In the other role, it
 * keeps an executor, diagnostics, path and directory, picks a profile version by API level, and
 * posts results to the executor.
 */
package app.fling

import android.content.res.AssetManager
import android.os.Build
import android.view.ViewConfiguration
import app.animation.AnimationStates
import app.geometry.PackedOffset
import app.input.PointerChange
import app.input.PointerEventData
import app.lambdas.NextDeltaBlock
import app.platform.ViewConfigHolder
import app.profile.ProfileDiagnostics
import app.profile.ProfileVersions
import app.runnables.DeferredCall
import app.sequences.IteratorBuilder
import app.support.ChannelReader
import app.support.ScrollPhysicsTrackers
import app.support.ScrollTask
import app.tracking.AxisVelocityTracker
import app.units.ScreenDensity
import app.vectors.VelocityPacking
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withTimeoutOrNull

// Les champs servent à deux usages distincts selon le constructeur appelé.
class FlingController {

    @JvmField var extra: Any? = null

    /**
     * Set to true only while `runScroll`'s `supervisorScope` runs. `onMouseWheel` returns it when
     * it does not queue anything.
     */
    @JvmField var isRunning: Boolean = false

    @JvmField val driverOrExecutor: Any

    @JvmField val configOrDiagnostics: Any

    @JvmField val channelOrPath: Any

    @JvmField var densityOrDirectory: Any?

    @JvmField val callbackOrVersion: Serializable?

    @JvmField var trackers: Any? = null

    constructor(driver: ScrollDriver, configHolder: ViewConfigHolder, onStopped: WheelStopCallback, density: ScreenDensity) {
        driverOrExecutor = driver
        configOrDiagnostics = configHolder
        callbackOrVersion = onStopped
        densityOrDirectory = density
        // With capacity `Int.MAX_VALUE` the channel is unlimited, so `trySend` in `onMouseWheel`
        // never fails for lack of room.
        channelOrPath = Channel<FlingTask>(Int.MAX_VALUE)
        trackers = ScrollPhysicsTrackers(26)
    }

    /**
     * This constructor leaves `trackers` null. `trackVelocity` and `handleWheelDelta` therefore
     * work only on an instance built with the first constructor.
     */
    constructor(assets: AssetManager, executor: Executor, diagnostics: ProfileDiagnostics, path: String, directory: File) {
        isRunning = false
        driverOrExecutor = executor
        configOrDiagnostics = diagnostics
        channelOrPath = path
        densityOrDirectory = directory
        val sdk = Build.VERSION.SDK_INT
        // Version choisie selon le niveau d'API de l'appareil
        val version: ByteArray? = if (sdk >= 31) {
            ProfileVersions.FOR_API_31
        } else {
            // API 26 and 27 each get their own version, and 28 to 30 share one. Below 26 the
            // version is null; for example, SDK 29 yields `FOR_API_28`.
            when (sdk) {
                26 -> ProfileVersions.FOR_API_26
                27 -> ProfileVersions.FOR_API_27
                28, 29, 30 -> ProfileVersions.FOR_API_28
                else -> null
            }
        }
        callbackOrVersion = version
    }

    fun scrollBy(scope: WheelScrollScope, delta: Float): Float {
        val driver = driverOrExecutor as ScrollDriver
        val offset = driver.toOffset(driver.reverseIfNeeded(delta))
        val inner = scope.driver
        // Reverses the delta when the driver requires it, dispatches it through the inner driver,
        // and reverses the consumed offset back before taking its value on the scroll axis.
        return driver.axisValue(driver.reverseIfNeeded(inner.dispatchScroll(inner.scrollScope, offset, 1)))
    }

    fun onMouseWheel(event: PointerEventData): Boolean {
        val holder = configOrDiagnostics as ViewConfigHolder
        val density = densityOrDirectory as ScreenDensity
        val viewConfiguration = holder.viewConfiguration as ViewConfiguration
        val sdk = Build.VERSION.SDK_INT
        // Above API 26 it uses the view configuration's scaled factors, otherwise 64 dp in pixels.
        // Both factors are negated before they multiply the deltas.
        val verticalFactor = -(if (sdk > 26) viewConfiguration.scaledVerticalScrollFactor else density.dpToPx(64))
        val horizontalFactor = -(if (sdk > 26) viewConfiguration.scaledHorizontalScrollFactor else density.dpToPx(64))
        val changes = event.changes
        // Somme des deltas de molette de tous les pointeurs
        var total = PackedOffset(0L)
        val size = (changes as Collection<*>).size
        for (index in 0 until size) {
            // Each `scrollDelta` is a packed offset, so `PackedOffset.plus` adds the x and y parts
            // separately.
            total = PackedOffset(PackedOffset.plus(total.packedValue, ((changes as List<*>)[index] as PointerChange).scrollDelta))
        }
        val sum = total.packedValue
        val scaledX = Float.fromBits((sum shr 32).toInt()) * horizontalFactor
        val scaledY = Float.fromBits((sum and 0xffffffffL).toInt()) * verticalFactor
        // The high 32 bits carry x and the low 32 bits carry y as float bits. For example, a
        // summed y of 1.0 with a factor of -96 gives a scaled y of -96 in the low half.
        val scaled = (scaledX.toRawBits().toLong() shl 32) or (scaledY.toRawBits().toLong() and 0xffffffffL)
        val driver = driverOrExecutor as ScrollDriver
        val axis = driver.axisComponent(driver.reverseIfNeeded(scaled))
        // A positive axis value needs `canScrollForward` and a negative one `canScrollBackward`. A
        // zero value never queues a task.
        val canScroll = if (axis != 0.0f) {
            if (axis > 0.0f) driver.scrollableState.canScrollForward() else driver.scrollableState.canScrollBackward()
        } else {
            false
        }
        if (canScroll) {
            @Suppress("UNCHECKED_CAST")
            val channel = channelOrPath as Channel<FlingTask>
            // The first change's `uptimeMillis` becomes the task's `velocity` field, which
            // `trackVelocity` later uses as the sample time.
            return channel.trySend(
                FlingTask(false, scaled, ((event.changes as List<*>).first() as PointerChange).uptimeMillis)
            ).isSuccess
        }
        return isRunning
    }

    @Throws(IOException::class)
    fun openAssetStream(manager: AssetManager, name: String): FileInputStream? {
        try {
            return manager.openFd(name).createInputStream()
        } catch (e: FileNotFoundException) {
            val message = e.message
            message?.contains("compressed")
            return null
        }
    }

    /**
     * Valid only for an instance from the second constructor, since any other `driverOrExecutor`
     * fails the cast to `Executor`.
     */
    fun postResult(code: Int, data: Serializable?) {
        (driverOrExecutor as Executor).execute(DeferredCall(this, code, data, 2))
    }

    /**
     * The task's `offset` supplies the x sample from its high bits and the y sample from its low
     * bits. Its `velocity` field is passed as the time of both samples.
     */
    fun trackVelocity(delta: FlingTask) {
        val holder = trackers as ScrollPhysicsTrackers
        val time = delta.velocity
        val offset = delta.offset
        (holder.x as AxisVelocityTracker).addDataPoint(Float.fromBits((offset shr 32).toInt()), time)
        (holder.y as AxisVelocityTracker).addDataPoint(Float.fromBits((offset and 0xffffffffL).toInt()), time)
    }

    suspend fun runScroll(driver: ScrollDriver, step: WheelScrollBlock) {
        isRunning = true
        supervisorScope(ScrollTask(driver, step, 13))
        isRunning = false
    }

    companion object {

        @JvmStatic
        suspend fun handleWheelDelta(
            controller: FlingController,
            driver: ScrollDriver,
            delta: FlingTask,
            speedFactor: Float,
            maxVelocity: Float,
        ) {
            // The task, amount and animation state are boxed in `Ref`s so that `WheelScrollBlock`
            // and `awaitNextDelta` can replace them while the scroll runs.
            val current = Ref.ObjectRef<FlingTask>()
            current.element = delta
            controller.trackVelocity(delta)
            // Fusionne les deltas déjà en attente dans le canal
            val queued = drainQueued(controller.channelOrPath as Channel<*>)
            if (queued != null) {
                controller.trackVelocity(queued)
                current.element = current.element.plus(queued)
            }
            val amount = Ref.FloatRef()
            amount.element = driver.axisValue(driver.reverseIfNeeded(current.element.offset))
            // A negligible merged amount returns early, with no scroll and no fling.
            if (ScrollMath.isNegligible(amount.element)) {
                return
            }
            val animationState = Ref.ObjectRef<Any?>()
            animationState.element = AnimationStates.create(0.0f, 0.0f, 30)
            val step = WheelScrollBlock(amount, animationState, current, speedFactor, controller, maxVelocity, driver)
            controller.runScroll(driver, step)
            val holder = controller.trackers as ScrollPhysicsTrackers
            var velocity = VelocityPacking.pack(
                (holder.x as AxisVelocityTracker).calculateVelocity(Float.MAX_VALUE),
                (holder.y as AxisVelocityTracker).calculateVelocity(Float.MAX_VALUE),
            )
            // Sans vélocité mesurée, elle est estimée à partir du dernier delta
            if (velocity == 0L) {
                val speed = Math.min(Math.abs(amount.element) / 100, maxVelocity)
                val estimated = driver.reverseIfNeeded(Math.signum(amount.element)) * speed * 1000
                velocity = if (estimated == 0.0f) {
                    0L
                } else if (driver.orientation == ScrollOrientation.Horizontal) {
                    VelocityPacking.pack(estimated, 0.0f)
                } else {
                    VelocityPacking.pack(0.0f, estimated)
                }
            }
            // The stop callback's receiver is the `WheelScrollNode`. The fling runs in that node's
            // delegate coroutine scope, with the final packed velocity.
            val node = (controller.callbackOrVersion as WheelStopCallback).receiver as WheelScrollNode
            node.delegate.coroutineScope().launch(block = ScrollNodeTask(node, velocity, 1))
        }

        @JvmStatic
        suspend fun awaitNextDelta(
            controller: FlingController,
            current: Ref.ObjectRef<FlingTask>,
            amount: Ref.FloatRef,
            driver: ScrollDriver,
            animationState: Ref.ObjectRef<Any?>,
            timeoutMillis: Long,
        ): Boolean {
            // A negative timeout reports no next delta without waiting at all.
            if (timeoutMillis < 0L) {
                return false
            }
            // `withTimeoutOrNull` yields null when no task arrives in time, and the method then
            // returns false.
            val next = withTimeoutOrNull(timeoutMillis, NextDeltaBlock(controller, 10)) as FlingTask?
            if (next != null) {
                val direction = current.element.direction
                val offset = next.offset
                val velocity = next.velocity
                // Keeps the current direction but takes the new offset and time. It also resets
                // the animation state, so the step restarts from zero.
                current.element = FlingTask(direction, offset, velocity)
                amount.element = driver.axisComponent(driver.reverseIfNeeded(offset))
                animationState.element = AnimationStates.create(0.0f, 0.0f, 30)
                controller.trackVelocity(next)
                return !ScrollMath.isNegligible(amount.element)
            }
            return false
        }

        /**
         * Folds every task that can be taken from the channel right now with `plus`, in arrival
         * order, so tasks a, b and c become (a + b) + c. It returns null if none are queued.
         */
        @JvmStatic
        fun drainQueued(channel: Channel<*>): FlingTask? {
            val reader = ChannelReader(channel, 12)
            var merged: FlingTask? = null
            val pending = IteratorBuilder.build(ChannelDrainBlock(reader, 1))
            while (pending.hasNext()) {
                var next = pending.next() as FlingTask
                if (merged != null) {
                    next = merged.plus(next)
                }
                merged = next
            }
            return merged
        }
    }
}
