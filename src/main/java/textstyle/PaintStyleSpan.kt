package textstyle

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

import errors.IllegalStateFailure

import drawing.DrawingStyle
import drawing.FillStyle
import drawing.StrokeStyle

/**
 * Applies a DrawingStyle to the paint used for drawing text. FillStyle sets FILL; a StrokeStyle
 * sets STROKE with its width, miter, join and cap, and any other style throws. As an
 * UpdateAppearance span it changes only how text is drawn, not its layout.
 */
class PaintStyleSpan(val style: DrawingStyle) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(paint: TextPaint?) {
        // A null paint leaves nothing to update, so the call does nothing.
        paint?.let {
            when (style) {
                FillStyle -> {
                    paint.style = Paint.Style.FILL
                }
                is StrokeStyle -> {
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = style.width
                    paint.strokeMiter = style.miter
                    // Join codes: 0 miter, 1 round, 2 bevel; any other code, e.g. 5, falls back to
                    // MITER.
                    paint.strokeJoin = when (style.join) {
                        0 -> Paint.Join.MITER
                        1 -> Paint.Join.ROUND
                        2 -> Paint.Join.BEVEL
                        else -> Paint.Join.MITER
                    }
                    // Cap codes: 0 butt, 1 round, 2 square; any other code falls back to BUTT.
                    paint.strokeCap = when (style.cap) {
                        0 -> Paint.Cap.BUTT
                        1 -> Paint.Cap.ROUND
                        2 -> Paint.Cap.SQUARE
                        else -> Paint.Cap.BUTT
                    }
                    // Vous pouvez ajouter pathEffect si nécessaire
                    paint.pathEffect = null // Ou définir l'effet approprié
                }
                else -> throw IllegalStateFailure(0)
            }
        }
    }
}
