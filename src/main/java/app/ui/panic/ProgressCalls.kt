package app.ui.panic

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import ui.compose.runComposable

/**
 * material3's indeterminate CircularProgressIndicator with an explicit composer, its arguments in
 * the order that OnlineStatusContent's decompiled calls pass them: modifier, color, strokeWidth in
 * dp, trackColor packed (Color.value), strokeCap as its Int (0 Butt, 1 Round, 2 Square). A set bit
 * of defaults (at the library function's own parameter index) leaves that parameter at its default.
 */
fun circularProgress(
    modifier: Modifier?,
    color: Color,
    strokeWidth: Float,
    trackColor: Long,
    strokeCap: Int,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    fun set(bit: Int) = defaults and (1 shl bit) == 0
    runComposable(composer, 0) {
        CircularProgressIndicator(
            modifier = if (set(0)) modifier ?: Modifier else Modifier,
            color = if (set(1)) color else ProgressIndicatorDefaults.circularColor,
            strokeWidth = if (set(2)) strokeWidth.dp else ProgressIndicatorDefaults.CircularStrokeWidth,
            trackColor = if (set(3)) Color(trackColor.toULong()) else ProgressIndicatorDefaults.circularIndeterminateTrackColor,
            strokeCap = if (set(4)) {
                when (strokeCap) {
                    1 -> StrokeCap.Round
                    2 -> StrokeCap.Square
                    else -> StrokeCap.Butt
                }
            } else {
                ProgressIndicatorDefaults.CircularIndeterminateStrokeCap
            },
        )
    }
}
