/*
 * Runs one of ten behaviours chosen by caseIndex, reading its inputs from first, second and
 * sometimes the invoke argument, each cast to the type that case expects, so a mismatched pairing
 * fails at the cast. The cases create dispose handles, restyle a link annotation by interaction
 * flags, clip a drawing layer to a text range's outline, place children, register lifecycle
 * observers, set navigation pop-up options, forward a token, chain two callbacks, and move a
 * controller's lifecycle observer to a new owner. Cases 0, 4 and 8 return a DisposeHandle, the
 * default returns DisposedResult, and the rest return Completed.INSTANCE.
 */
package app.input

import androidx.lifecycle.LifecycleOwner
import callbacks.Callback0
import callbacks.Callback1
import core.Completed
import effects.DisposeHandle
import effects.RangeStyler
import effects.TokenCallback
import events.EventHandler
import graphics.LayerScope
import graphics.Path
import interaction.InteractionSource
import layout.Placeable
import layout.PlacementScope
import navgraph.Destination
import navgraph.DestinationGraph
import navgraph.Destinations
import navgraph.NavigatorHolder
import navgraph.OptionsBuilder
import navgraph.PopUpOptions
import navhost.DisposedResult
import navhost.HostEntry
import navigation.ObserverLambda
import runtime.StateHolder
import runtime.StateSource
import selectors.ChildSelector
import sequences.Sequences
import text.AnnotationRange
import text.LinkAnnotation
import text.MutableRange
import text.SpanStyle
import text.StyledTextBuilder
import text.TextLayout
import tokens.TokenService
import unit.PackedIntOffset

/**
 * Lambda-style callback selected by [caseIndex].
 */
class ActionLambda(
    @JvmField val caseIndex: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Callback1 {

    /**
     * The argument p1 is read only by cases 1, 2, 3, 5, 6 and 7; every caseIndex above 8 or below
     * 0 falls to the default branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val holder = first as StateHolder
                val source = second as InteractionSource
                return DisposeHandle(16, holder, source)
            }
            1 -> {
                val range = first as AnnotationRange
                // Bit 1 of the flags selects the focused style, bit 2 the hovered style and bit 4
                // the pressed style.
                val flags = (second as LinkInteractionState).flags
                val target = p1 as TextStyleScope
                val link = range.item as LinkAnnotation
                val styles = link.styles()
                val baseStyle: SpanStyle? = styles?.style
                // Styles stack in the order base, focused, hovered, pressed, each merge layering
                // the next over the result so far; for flags 5, the base merged with the focused
                // style is merged with null for hover and then with the pressed style.
                var focusedStyle: SpanStyle? = if ((1 and flags.intValue()) != 0) {
                    link.styles()?.focusedStyle
                } else {
                    null
                }
                // A null base leaves the focused style as it is, which may itself be null.
                if (baseStyle != null) {
                    focusedStyle = baseStyle.merge(focusedStyle)
                }
                var hoveredStyle: SpanStyle? = if ((flags.intValue() and 2) != 0) {
                    link.styles()?.hoveredStyle
                } else {
                    null
                }
                if (focusedStyle != null) {
                    hoveredStyle = focusedStyle.merge(hoveredStyle)
                }
                var pressedStyle: SpanStyle? = null
                if ((flags.intValue() and 4) != 0) {
                    pressedStyle = link.styles()?.pressedStyle
                }
                // With nothing before it, the pressed style alone is used, and it is null when bit
                // 4 is clear.
                val combinedStyle = if (hoveredStyle != null) hoveredStyle.merge(pressedStyle) else pressedStyle
                val ref = kotlin.jvm.internal.u_2()
                val text = target.text
                val styler = RangeStyler(ref, range, combinedStyle)
                val builder = StyledTextBuilder(text)
                val ranges = builder.ranges
                val size = ranges.size
                // Every range of the rebuilt text goes through the styler built from this
                // annotation range and the combined style, and each result is written back as a
                // new MutableRange before the styled text replaces target.result.
                for (i in 0 until size) {
                    val styled = styler.invoke((ranges[i] as MutableRange).toRange(Int.MIN_VALUE)) as AnnotationRange
                    ranges[i] = MutableRange(styled.item, styled.start, styled.end, styled.tag)
                }
                target.result = builder.toStyledText()
                return Completed.INSTANCE
            }
            2 -> {
                val composeSlotTable = first as ComposeSlotTable
                val range = second as AnnotationRange
                val layerScope = p1 as LayerScope
                val text = composeSlotTable.text
                val layout = composeSlotTable.layoutState.value as TextLayout?
                val layoutText = layout?.input?.text
                // The outline is built only when the slot table's text equals the text its current
                // layout was made from; otherwise, or when there is no layout or no visible range,
                // the layer gets no shape and no clip.
                val sameText = text == layoutText
                val path: Path? = if (sameText) {
                    val currentLayout = composeSlotTable.layoutState.value as TextLayout?
                    if (currentLayout != null) {
                        val paragraphs = currentLayout.paragraphs
                        val visible = ComposeSlotTable.visibleRange(range, currentLayout)
                        if (visible != null) {
                            val end = visible.end
                            val start = visible.start
                            val rangePath = currentLayout.pathForRange(start, end)
                            val startBox = currentLayout.boundingBox(start)
                            val last = end - 1
                            val lastBox = currentLayout.boundingBox(last)
                            // If the range's first and last characters sit on one line, the shift
                            // uses the smaller of their box lefts, else zero; for a one-line range
                            // with boxes at left 12 and 40 and top 8, the path moves by (-12, -8)
                            // so it starts at the origin.
                            val left = if (paragraphs.lineForOffset(start) == paragraphs.lineForOffset(last)) {
                                Math.min(lastBox.left, startBox.left)
                            } else {
                                0.0f
                            }
                            val top = startBox.top
                            // Packs (left, top) into one offset and flips both sign bits to move by (-left, -top)
                            rangePath.translate(
                                ((left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL))
                                    xor -0x7fffffff80000000L
                            )
                            rangePath
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                val shape = if (path != null) PathShape(path) else null
                if (shape != null) {
                    layerScope.setShape(shape)
                    layerScope.setClip(true)
                }
                return Completed.INSTANCE
            }
            3 -> {
                val list1 = first as List<*>?
                val list2 = second as List<*>?
                val placementScope = p1 as PlacementScope
                // Entries of the first list pair a Placeable with a fixed PackedIntOffset; all of
                // them are placed before the second list, and a null list is skipped.
                if (list1 != null) {
                    val size = list1.size
                    for (i in 0 until size) {
                        val pair = list1[i] as Pair<*, *>
                        PlacementScope.place(placementScope, pair.first as Placeable, (pair.second as PackedIntOffset).packed)
                    }
                }
                if (list2 != null) {
                    val size = list2.size
                    for (i in 0 until size) {
                        val pair2 = list2[i] as Pair<*, *>
                        val placeable = pair2.first as Placeable
                        // The offset provider is called at placement time; a null provider places
                        // the child at packed offset 0.
                        val offsetProvider = pair2.second as Callback0?
                        var position: Long = 0L
                        if (offsetProvider != null) {
                            val invokeResult = offsetProvider.invoke()
                            position = (invokeResult as PackedIntOffset).packed
                        }
                        PlacementScope.place(placementScope, placeable, position)
                    }
                }
                return Completed.INSTANCE
            }
            4 -> {
                val owner = first as LifecycleOwner
                val handler = second as EventHandler
                // The handle returned keeps both the owner and the observer added to its
                // lifecycle.
                val observer = ObserverLambda(handler, 3)
                owner.lifecycle.addObserver(observer)
                return DisposeHandle(18, owner, observer)
            }
            5 -> {
                val destination = first as Destination
                val controller = (second as NavigatorHolder).controller
                val options = p1 as OptionsBuilder
                val state = options.builder
                // Enter and exit animations are zeroed for any destination; pop-up settings are
                // added only for a DestinationGraph.
                state.enterAnim = 0
                state.exitAnim = 0
                if (destination is DestinationGraph) {
                    Destination.marker
                    // Walks the destination's hierarchy; if any node equals the parent of the
                    // current destination, the loop breaks and no pop-up target is set, and a null
                    // current destination never matches.
                    val iterator = Destinations.hierarchy(destination).iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            DestinationGraph.marker
                            val graph = controller.graph()
                            val iter = Sequences.generate(ChildSelector(22), graph).iterator()
                            // Once the hierarchy is exhausted, the pop-up target is the last
                            // element of the sequence generated from the controller's graph, and
                            // an empty sequence throws NoSuchElementException.
                            if (!iter.hasNext()) {
                                throw NoSuchElementException("Sequence is empty.")
                            }
                            var selected = iter.next()
                            if (iter.hasNext()) {
                                while (iter.hasNext()) {
                                    selected = iter.next()
                                }
                            }
                            val last = selected as Destination
                            options.popUpToId = last.info.id
                            options.popUpToInclusive = false
                            // popUpToInclusive is first cleared, then overwritten with a fresh
                            // PopUpOptions' inclusive value, while saveState is forced to true.
                            val popUpOptions = PopUpOptions()
                            popUpOptions.saveState = true
                            options.popUpToInclusive = popUpOptions.inclusive
                            options.popUpToSaveState = popUpOptions.saveState
                            return Completed.INSTANCE
                        }
                        val next = iterator.next() as Destination
                        val current = controller.currentDestination()
                        if (next == current?.parent) {
                            break
                        }
                    }
                }
                return Completed.INSTANCE
            }
            6 -> {
                val service = first as TokenService
                val callback = second as Callback1
                val token = p1 as String
                // The caller's callback is wrapped in a TokenCallback before the token is sent.
                service.sendToken(token, TokenCallback(7, callback))
                return Completed.INSTANCE
            }
            7 -> {
                val callback = first as Callback1
                val action = second as Callback0
                val num = p1 as Int
                // The callback receives the Int argument before the action runs.
                callback.invoke(num)
                action.invoke()
                return Completed.INSTANCE
            }
            8 -> {
                val source = first as StateSource
                val entry = second as HostEntry
                return DisposeHandle(20, source, entry)
            }
            else -> {
                val holder = first as NavigatorHolder
                val owner = second as LifecycleOwner
                val controller = holder.controller
                val observer = controller.lifecycleObserver
                // The controller's single observer is re-registered only when the owner changes:
                // it is removed from the previous owner's lifecycle, if any, then added to the new
                // one, so an unchanged owner does nothing.
                if (owner != controller.lifecycleOwner) {
                    val previousOwner = controller.lifecycleOwner
                    if (previousOwner != null) {
                        val lifecycle = previousOwner.lifecycle
                        lifecycle?.removeObserver(observer)
                    }
                    controller.lifecycleOwner = owner
                    val lifecycle = owner.lifecycle
                    lifecycle.addObserver(observer)
                }
                return DisposedResult()
            }
        }
    }

    /**
     * Builds the case 1 link-styling lambda, storing the annotation range as first and the
     * interaction state as second.
     */
    constructor(composeSlotTable: ComposeSlotTable, contentSource: AnnotationRange, state: LinkInteractionState) :
        this(1, contentSource, state)
}
