/*
 * Packs about thirty small callbacks into one function object: the integer kind picks which
 * private method runs, and the captured value gives that method its context. Each method casts the
 * captured value and its argument to the types it expects, then reads or updates the node, scope
 * or registry it was given. The methods cover colour conversion, layout rulers, semantics,
 * graphics-layer setup, drawing, drag-and-drop traversal, RTC track requests and cleanup of calls,
 * responses and sessions. One instance is fixed to one kind, so its captured object must match
 * that kind's cast, or the call fails with a ClassCastException.
 */
package app.callbacks

import android.content.res.Resources
import android.graphics.Rect
import android.os.CancellationSignal
import app.animation.AnimatableValue
import app.call.StateHolder
import app.animation.Vector4
import app.messaging.OneShotGuard
import app.colorspace.ColorSpace
import app.colorspace.ColorSpaces
import app.compose.AutofillRequestState
import app.compose.ComposeNode
import app.compose.DependencyResolver
import app.compose.DrawingContext
import app.compose.NodeTask
import app.compose.RulerScope
import app.compose.SnapshotTracker
import app.compose.TraversalAction
import app.callback.ListenableFuture
import app.containers.IdSet
import app.dragdrop.DropTargetNode
import app.draw.ShadowElement
import app.drawing.ContextHolder
import app.drawscope.DrawingScope
import app.events.DragEvent
import app.focus.TargetNode
import app.focus.TargetRequest
import app.geometry.EventData
import app.graphics.ColorUtils
import app.graphics.ColorValues
import app.graphics.GraphicsLayerScope
import app.graphics.LayerProperties
import app.host.TaskHost
import app.input.InputEvent
import app.input.InputHandler
import app.layer.DrawLayer
import app.layout.InsetsEntry
import app.layout.InsetsRulers
import app.layout.InsetsTypes
import app.math.OffsetMath
import app.modifier.ModifierNode
import app.messaging.CallbackHolder
import app.messaging.DisposeHandle
import app.messaging.ForwardingRegistry
import app.platform.FrameSignal
import app.platform.InsetsNode
import app.messaging.ListenerRegistry
import app.platform.SemanticsText
import app.protocol.TrackFeature
import app.protocol.TrackPublishBuilder
import app.protocol.TrackSource
import app.rtc.AudioPublishOptions
import app.runtime.DisposableEffectScope
import app.runtime.MutableState
import app.semantics.SemanticsItem
import app.semantics.SemanticsNode
import app.semantics.SemanticsReceiver
import app.semantics.SemanticsSetters
import app.sizing.LayoutMath
import app.tasks.CoroutineTask
import app.text.PlatformSession
import app.ui.ValueProducer
import app.unit.DensityScope
import app.unit.PackedOffset
import java.util.LinkedHashSet
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import livekit.LivekitRtc
import okhttp3.Response
import okhttp3.internal.connection.RealCall

/**
 * One class serves every kind, so the meaning of captured changes with kind; construct it with the
 * pair that the target method casts for, since nothing is checked before the cast.
 */
class DispatchingLambda(
    val captured: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Any kind outside 0 to 28, negative values included, falls through to onBind and is treated
     * as a MutableState plus DisposableEffectScope pair.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> isCaptured(p1)
        1 -> toColor(p1)
        2 -> LocalNotificationEntry(p1)
        3 -> OnAttach(p1)
        4 -> collectElement(p1)
        5 -> applyDensity(p1)
        6 -> launchTask(p1)
        7 -> setValue(p1)
        8 -> provideInsetsRulers(p1)
        9 -> KvOperation(p1)
        10 -> equalsResOp(p1)
        11 -> createDisposeHandle(p1)
        12 -> signalOnce()
        13 -> drawWithCallback(p1)
        14 -> removeSession(p1)
        15 -> CallbackHandler(p1)
        16 -> endTraversal(p1)
        17 -> runTask(p1)
        18 -> newRes(p1)
        19 -> RxSpecificResponseCallback(p1)
        20 -> registerForActivityResult(p1)
        21 -> getEncoderState(p1)
        22 -> convertConfig(p1)
        23 -> ViewModelStoreOwner(p1)
        24 -> transport(p1)
        25 -> AllocatorRegistry(p1)
        26 -> dispatchInputEvent(p1)
        27 -> unlockNative(p1)
        28 -> closeResponse(p1)
        else -> onBind(p1)
    }

    private fun isCaptured(p1: Any?): Boolean = p1 == captured

    /**
     * The vector's components are clamped into range and used to build an Oklab colour, which is
     * then converted into the captured colour space; for example v2 = 1.2 becomes 1.0 and v3 =
     * -0.7 becomes -0.5 before conversion.
     */
    private fun toColor(p1: Any?): ColorValues {
        val c = captured as ColorSpace
        val r = p1 as Vector4
        return ColorUtils.fromComponents(
            r.v2.coerceIn(0f, 1f),
            r.v3.coerceIn(-0.5f, 0.5f),
            r.v4.coerceIn(-0.5f, 0.5f),
            r.v1.coerceIn(0f, 1f),
            ColorSpaces.oklab,
        ).convert(c)
    }

    private fun LocalNotificationEntry(p1: Any?): Boolean {
        val holder = captured as StateHolder
        return p1 != holder.state.value
    }

    private fun OnAttach(p1: Any?) {
        val node = p1 as ComposeNode
        val r = captured as SnapshotTracker
        // A depth of Int.MAX_VALUE makes the method return at once, so neither the pending entries
        // nor the chain walk is recorded.
        if (node.depth == Int.MAX_VALUE) return
        if (node.modifiers.dirty) node.invalidate()

        for ((key, value) in node.modifiers.pending) {
            SnapshotTracker.record(r, key, value, node.root())
        }

        // Walks forward through next links from just past this node's root until it reaches the
        // owner's root, recording the position of every line key found on each node; if the chain
        // ends first, the !! throws a NullPointerException.
        var current = node.root().next!!
        while (current != (r.owner as ComposeNode).root()) {
            for (key in r.linesFor(current).keys) {
                SnapshotTracker.record(r, key, r.positionFor(current, key), current)
            }
            current = current.next!!
        }
    }

    private fun collectElement(p1: Any?): Boolean {
        val modifier = p1 as ModifierNode
        (captured as OneShotGuard).add(modifier)
        return true
    }

    private fun applyDensity(p1: Any?) {
        val scope = p1 as DensityScope
        val event = captured as AutofillRequestState
        event.setDensity(scope)
    }

    private fun launchTask(p1: Any?) {
        val value = p1 as EventData
        val scope = captured as TaskHost
        // A task is launched only while the host is attached; on a detached host the event is
        // dropped, not queued.
        if (scope.isAttached) {
            scope.coroutineScope().launch(block = CoroutineTask(scope, value, null, 3))
        }
    }

    private fun setValue(p1: Any?): Any? {
        val scope = p1 as TargetNode
        val ref = captured as TargetRequest
        return scope.perform(ref.value)
    }

    private fun provideInsetsRulers(p1: Any?) {
        val measureScope = p1 as RulerScope
        val event = captured as InsetsNode
        val overlay = event.hostView

        val registry = overlay.insetsListener.activeTypes
        // With no active inset types there is nothing to provide, so the rulers-used flag and the
        // scope's position stay untouched.
        if (registry.count() <= 0) return

        val types = InsetsTypes.registry
        measureScope.rulersUsed = true

        val origin = measureScope.placeable
        val density = origin.coordinates()
        // Packed pair of Int.MAX_VALUE halves
        if (PackedOffset.areEqual(measureScope.position, 9223372034707292159L)) {
            measureScope.position = OffsetMath.round(density.toRoot(0L))
            measureScope.size = density.size()
        }

        // The tracker is refreshed before the size is read again, so the rulers below use the size
        // taken after the refresh.
        origin.layoutOwner().tracker.refresh()
        val rootSize = density.size()

        val entries = overlay.insetsListener.insetsByType
        // The packed size keeps one value in the upper 32 bits and one in the lower 32; for
        // example (1080 shl 32) or 2400 gives 1080 and 2400.
        val rootSizeWidth = rootSize ushr 32
        val parentWidth = rootSize and 0xFFFFFFFFL

        for (element in InsetsTypes.allTypes) {
            // The !! assumes every type in allTypes has an entry in insetsByType; a missing one
            // throws here.
            val entryKey = entries.get(element)!! as InsetsEntry
            val rulers = element as InsetsRulers
            InsetsTypes.applyRuler(measureScope, rulers.current, entryKey.insets,
                rootSizeWidth.toInt(), parentWidth.toInt())

            // Source and target rulers are supplied only while the entry is animating; current and
            // maximum rulers are supplied on every pass.
            if (entryKey.animating.value as Boolean) {
                InsetsTypes.applyRuler(measureScope, entryKey.sourceRulers, entryKey.sourceInsets,
                    rootSizeWidth.toInt(), parentWidth.toInt())
                InsetsTypes.applyRuler(measureScope, entryKey.targetRulers, entryKey.targetInsets,
                    rootSizeWidth.toInt(), parentWidth.toInt())
            }

            InsetsTypes.applyRuler(measureScope, rulers.maximum, entryKey.maximumInsets,
                rootSizeWidth.toInt(), parentWidth.toInt())
        }

        val rectStates = overlay.insetsListener.rectStates
        if (!rectStates.isNotEmpty()) return

        val rects = overlay.insetsListener.rectRulers
        val values = rectStates.content
        val size = rectStates.size
        // The rect states and rectRulers are read with the same index, so the two lists must stay
        // the same length and in the same order.
        for (index in 0 until size) {

            val rect = (values[index] as MutableState<*>).value as Rect
            val insets = rects[index]
            measureScope.provideRuler(insets.left(), rect.left)
            measureScope.provideRuler(insets.top(), rect.top)
            measureScope.provideRuler(insets.right(), rect.right)
            measureScope.provideRuler(insets.bottom(), rect.bottom)
        }
    }

    private fun KvOperation(p1: Any?): Any? {
        val element = p1 as SemanticsNode
        val consumer = captured as IdSet
        return consumer.contains(element.id)
    }

    private fun equalsResOp(p1: Any?): Any? {
        val operation = p1 as SemanticsNode
        val configuration = captured as Resources
        return SemanticsText.describe(operation, configuration)
    }

    private fun createDisposeHandle(p1: Any?): DisposeHandle {
        val scope = p1 as DisposableEffectScope
        val handoff = captured as ForwardingRegistry
        return DisposeHandle(handoff, 0)
    }

    /**
     * The compare-and-set lets only the caller that flips pending from false to true send, so
     * repeated calls before pending is reset produce a single Unit; trySend does not suspend.
     */
    private fun signalOnce() {
        if (FrameSignal.pending.compareAndSet(false, true)) {
            (captured as Channel<Unit>).trySend(Unit)
        }
    }

    private fun drawWithCallback(p1: Any?) {
        val token = p1 as DrawingScope
        val entries = captured as CallbackHolder
        var receiver = token.context().canvas()
        entries.onDraw?.invoke(receiver, token.context().layer as DrawLayer)
    }

    /**
     * Any pending holder is released and cleared before the session is looked up, so it is let go
     * even when the session is not in the registry.
     */
    private fun removeSession(p1: Any?) {
        val scope = p1 as PlatformSession
        val holder = scope.pending
        if (holder != null) {
            scope.release(holder)
            scope.pending = null
        }

        val registry = captured as ListenerRegistry
        val arrayList = registry.sessions
        val content = arrayList.content
        val size = arrayList.size
        var index = 0
        // A linear search by equality finds the first matching session; -1 marks no match, and
        // only that one element is removed.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (content[index] == scope) {
                break
            }
            index++
        }
        if (index >= 0) {
            arrayList.removeAt(index)
        }
        // onEmpty runs whenever the list is empty afterwards, including when nothing was removed
        // because the list was already empty.
        if (arrayList.size == 0) {
            registry.onEmpty.invoke()
        }
    }

    private fun CallbackHandler(p1: Any?) {
        val scope = p1 as Throwable?
        (captured as ListenableFuture).cancel(false)
    }

    /**
     * Clears the active child chain of a drop target depth-first: a detached node makes the
     * traversal skip its subtree, and otherwise the active child is handled by a new instance of
     * this same kind before this node's own references are dropped.
     */
    private fun endTraversal(p1: Any?): TraversalAction {
        val scope = p1 as DropTargetNode
        if (!scope.node.isAttached) return TraversalAction.SkipSubtreeAndContinueTraversal

        val node = scope.activeChild
        if (node != null) {
            val callback = captured as DragEvent
            val forwarding = DispatchingLambda(callback, 16)
            // The descendants are traversed only when the child itself answered ContinueTraversal,
            // that is, when it was attached.
            if (forwarding.invoke(node) == TraversalAction.ContinueTraversal) {
                DependencyResolver.traverseDescendants(node, forwarding)
            }
        }
        scope.activeChild = null
        scope.lastTarget = null
        return TraversalAction.ContinueTraversal
    }

    private fun runTask(p1: Any?) {
        val scope = p1 as NodeTask

        val content = captured as ContactSyncScope
        // complete runs only after the captured block returns; if the block throws, the task is
        // never completed.
        content.invoke(scope)
        scope.complete()
    }

    private fun newRes(p1: Any?) {
        val measureScope = p1 as GraphicsLayerScope
        val event = captured as ShadowElement
        val elevation = event.elevation

        // Elevation is scaled by the scope's density; for example elevation 4 at density 2.75
        // gives a shadow elevation of 11.
        measureScope.setShadowElevation(measureScope.density.density * elevation)
        measureScope.setShape(event.shape)
        measureScope.setClip(event.clip)
        measureScope.setAmbientShadowColor(event.ambientColor)
        measureScope.setSpotShadowColor(event.spotColor)
    }

    private fun RxSpecificResponseCallback(p1: Any?) {
        val parameter = p1 as TrackPublishBuilder
        val rtc = captured as AudioPublishOptions
        val disableDtx = !rtc.dtx
        // copyOnWrite is called before each change to the builder's instance, so every setter
        // writes to the builder's own copy of the request.
        parameter.copyOnWrite()
        (parameter.instance as LivekitRtc.AddTrackRequest).setDisableDtx(disableDtx)
        val disabled = !rtc.red
        parameter.copyOnWrite()
        (parameter.instance as LivekitRtc.AddTrackRequest).setDisableRed(disabled)

        // LinkedHashSet keeps features in insertion order without duplicates; with dtx off and
        // preconnect on, it holds TF_NO_DTX then TF_PRECONNECT_BUFFER.
        val enabledFeatures = LinkedHashSet<TrackFeature>()
        if (!rtc.dtx) {
            enabledFeatures.add(TrackFeature.TF_NO_DTX)
        }
        if (rtc.preconnectBuffer) {
            enabledFeatures.add(TrackFeature.TF_PRECONNECT_BUFFER)
        }
        parameter.copyOnWrite()
        (parameter.instance as LivekitRtc.AddTrackRequest).addAllAudioFeatures(enabledFeatures)

        val sourceOption = rtc.source
        // Without an explicit source, the request is published as a MICROPHONE track.
        val source = if (sourceOption != null) sourceOption.toProto() else TrackSource.MICROPHONE
        parameter.copyOnWrite()
        (parameter.instance as LivekitRtc.AddTrackRequest).setSource(source)
    }

    private fun registerForActivityResult(p1: Any?) {
        val scope = p1 as GraphicsLayerScope
        val modifier = captured as LayerProperties
        scope.setScaleX(modifier.scaleX)
        scope.setScaleY(modifier.scaleY)
        scope.setAlpha(modifier.alpha)
        // Translation is always reset to zero here, whatever the captured properties hold.
        scope.setTranslationX(0f)
        scope.setTranslationY(0f)
        scope.setShadowElevation(modifier.shadowElevation)
        val cameraDistance = modifier.cameraDistance
        // Camera distance and compositing strategy are written straight to the scope's fields, and
        // their bits are added to mutatedFields only when the value actually changes, so a repeat
        // assignment marks nothing.
        if (scope.cameraDistanceValue != cameraDistance) {
            scope.mutatedFields = scope.mutatedFields or 0x800
            scope.cameraDistanceValue = cameraDistance
        }
        scope.setTransformOrigin(modifier.transformOrigin)
        scope.setShape(modifier.shape)
        scope.setClip(modifier.clip)
        scope.setAmbientShadowColor(modifier.ambientShadowColor)
        scope.setSpotShadowColor(modifier.spotShadowColor)
        val compositingStrategy = modifier.compositingStrategy
        if (scope.compositingStrategyValue != compositingStrategy) {
            scope.mutatedFields = scope.mutatedFields or 0x80000
            scope.compositingStrategyValue = compositingStrategy
        }
    }

    private fun getEncoderState(p1: Any?) {
        val error = p1 as Throwable?
        val signal = captured as CancellationSignal
        // Only a non-null error cancels the signal; normal completion with null leaves it alone.
        if (error != null) signal.cancel()
    }

    private fun convertConfig(p1: Any?) {
        val measureScope = p1 as GraphicsLayerScope
        val ratio = captured as AnimatableValue
        val measured = (ratio.currentValue() as Number).toFloat()
        val width = LayoutMath.scaledValue(measureScope, measured)
        val height = LayoutMath.baseValue(measureScope, measured)
        // A zero height gives a ratio of 1 rather than dividing by zero; for example a width of
        // 200 and a height of 100 give a Y scale of 2.
        val aspectRatio = if (height != 0f) width / height else 1f
        measureScope.setScaleY(aspectRatio)
        measureScope.setTransformOrigin(LayoutMath.origin)
    }

    private fun ViewModelStoreOwner(p1: Any?) {
        val target = p1 as SemanticsReceiver
        val value = captured as SemanticsItem
        SemanticsSetters.assign(target, value.value)
    }

    private fun transport(p1: Any?): Boolean {
        val items = p1 as MutableList<Any?>
        items.add(
            (captured as ValueProducer).invoke() as Float
        )
        return true
    }

    private fun AllocatorRegistry(p1: Any?) {
        val callback = p1 as DrawingScope
        val expression = captured as DrawLayer
        val overlayState = expression.outline
        // The outline clip is applied only when all three hold: clipping is on, the outline is a
        // path, and it is non-null; otherwise the content is drawn unclipped.
        if (expression.clipToOutline && expression.hasPathOutline && overlayState != null) {
            val owner = callback.context()
            val restore = owner.size()
            // The canvas is saved before the clip and restored in finally, so the clip is undone
            // even if drawContent throws.
            owner.canvas().save()
            try {
                val layoutModifier = ((owner.delegate as ContextHolder).context as DrawingContext).canvas()
                layoutModifier.clipPath(overlayState, 1)
                expression.drawContent(callback)
            } finally {
                DrawingState.restore(owner, restore)
            }
        } else {
            expression.drawContent(callback)
        }
    }

    private fun dispatchInputEvent(p1: Any?) {
        val entry = p1 as InputEvent
        val handler = captured as InputHandler
        // The handler processes the event before its optional listener sees it.
        handler.process(entry)
        handler.listener?.invoke(entry)
    }

    private fun unlockNative(p1: Any?) {
        val error = p1 as Throwable?
        (captured as RealCall).cancel()
    }

    private fun closeResponse(p1: Any?) {
        val resource = captured as Response
        // Runtime exceptions from close are rethrown to the caller, while checked exceptions are
        // dropped.
        try {
            resource.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (ignored: Exception) {
            // other failures while closing are ignored
        }
    }

    private fun onBind(p1: Any?): DisposeHandle {
        val scope = p1 as DisposableEffectScope
        val ref = captured as MutableState<*>
        return DisposeHandle(ref, 13)
    }
}
