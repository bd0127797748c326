/*
 * Acts as one function object for two kinds of work, chosen by kind. Kinds 0 to 3 apply the shared
 * animated value as a layer scale. Any other kind paints a scanner overlay: it dims the area
 * outside a rounded square window, marks the window's four corners and draws a scan line. Every
 * call reads progressState afresh, so each layer update or frame follows the running animation.
 * The argument must be a GraphicsLayerScope or a DrawScope to match the kind, or the cast throws.
 */
package app.auth.ui

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import app.ui.theme.AppColors as ColorPalette

/** Kinds 0 to 3 scale a pulsing layer; any other kind draws the scanner frame. */
class ScanOverlayLambda(
    progressState: InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>,
    val kind: Int,
) : (Any?) -> Any {
    /**
     * Held as a State so each invoke reads the current value rather than one captured at
     * construction.
     */
    val progressState: State<Float> = progressState

    override fun invoke(o: Any?): Any {
        when (kind) {
            0 -> {
                val k0 = o as GraphicsLayerScope
                    k0.scaleX = progressState.value
                    k0.scaleY = progressState.value
                    k0.alpha = 0.3f
                    Unit
            }
            1 -> {
                val k0 = o as GraphicsLayerScope
                    k0.scaleX = progressState.value
                    k0.scaleY = progressState.value
                    k0.alpha = 0.3f
                    Unit
            }
            2 -> {
                val k0 = o as GraphicsLayerScope
                    k0.scaleX = progressState.value
                    k0.scaleY = progressState.value
                    k0.alpha = 0.3f
                    Unit
            }
            // Kind 3 sets only the scale and leaves alpha at whatever value the layer already has.
            3 -> {
                val k0 = o as GraphicsLayerScope
                    k0.scaleX = progressState.value
                    k0.scaleY = progressState.value
                    Unit
            }
            else -> {
                val d = o as DrawScope
                    val width = d.size.width
                    val height = d.size.height
                    // The window is a square 65% of the width, centered horizontally, and dividing
                    // the spare height by 2.2 places it slightly above center. For a 1000 by 2000
                    // px area: side 650, left 175, right 825, top about 613.6, bottom about
                    // 1263.6, leaving about 736.4 px below.
                    val scanSize = width * 0.65f
                    val left = (width - scanSize) / 2
                    val top = (height - scanSize) / 2.2f
                    val right = left + scanSize
                    val bottom = top + scanSize
                    val cutoutPath = Path()
                    cutoutPath.addRoundRect(RoundRect(left, top, right, bottom, CornerRadius(20f, 20f)))
                    // Darken everything outside the rounded scan window.
                    d.clipPath(cutoutPath, clipOp = ClipOp.Difference) {
                        drawRect(color = Color.Black.copy(alpha = 0.65f))
                    }
                    val finalBorderColor = ColorPalette.foreground
                    // Each corner gets two 40 px strokes that meet at the corner point to form an
                    // L-shaped bracket, and the rounded caps soften the stroke ends.
                    val cornerLength = 40f
                    val borderStroke = 5f
                    d.drawLine(color = finalBorderColor, start = Offset(left, top + cornerLength), end = Offset(left, top), strokeWidth = borderStroke, cap = StrokeCap.Round)
                    d.drawLine(color = finalBorderColor, start = Offset(left, top), end = Offset(left + cornerLength, top), strokeWidth = borderStroke, cap = StrokeCap.Round)
                    d.drawLine(color = finalBorderColor, start = Offset(right - cornerLength, top), end = Offset(right, top), strokeWidth = borderStroke, cap = StrokeCap.Round)
                    d.drawLine(color = finalBorderColor, start = Offset(right, top), end = Offset(right, top + cornerLength), strokeWidth = borderStroke, cap = StrokeCap.Round)
                    d.drawLine(color = finalBorderColor, start = Offset(left, bottom - cornerLength), end = Offset(left, bottom), strokeWidth = borderStroke, cap = StrokeCap.Round)
                    d.drawLine(color = finalBorderColor, start = Offset(left, bottom), end = Offset(left + cornerLength, bottom), strokeWidth = borderStroke, cap = StrokeCap.Round)
                    d.drawLine(color = finalBorderColor, start = Offset(right - cornerLength, bottom), end = Offset(right, bottom), strokeWidth = borderStroke, cap = StrokeCap.Round)
                    d.drawLine(color = finalBorderColor, start = Offset(right, bottom - cornerLength), end = Offset(right, bottom), strokeWidth = borderStroke, cap = StrokeCap.Round)
                    // The scan line moves down the window with the animated progress.
                    val scanLineY = top + (scanSize * progressState.value)
                    // With a progress of 0.5 in the example above, the line sits at about 938.6
                    // px; it is inset 10 px from each side and drawn thinner and fainter than the
                    // brackets.
                    d.drawLine(
                    color = finalBorderColor.copy(alpha = 0.6f),
                    start = Offset(left + 10f, scanLineY),
                    end = Offset(right - 10f, scanLineY),
                    strokeWidth = 2f,
                    cap = StrokeCap.Round
                )
            }
            }
        return Unit
    }
}
