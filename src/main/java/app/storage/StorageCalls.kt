@file:JvmName("StorageCalls")

package app.storage

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.chat2.composableValue
import ui.compose.runComposable

/*
 * Compose calls of the storage screen's decompiled Kotlin, with an explicit composer and the
 * arguments in the order those calls pass them. A set bit of defaults (at the library function's
 * own parameter index) leaves that parameter at its default, as the decompiled default masks say.
 */

/** material3 Icon; tint comes packed (Color.value). */
fun storageIcon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier?,
    tint: Long,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    fun set(bit: Int) = defaults and (1 shl bit) == 0
    runComposable(composer, 0) {
        Icon(
            imageVector,
            contentDescription,
            if (set(2)) modifier ?: Modifier else Modifier,
            if (set(3)) Color(tint.toULong()) else LocalContentColor.current,
        )
    }
}

/** material3 Surface; contentColor comes packed, the elevations in dp; content is a composable lambda. */
fun storageSurface(
    modifier: Modifier?,
    shape: Shape?,
    color: Color,
    contentColor: Long,
    tonalElevation: Float,
    shadowElevation: Float,
    border: BorderStroke?,
    content: Any,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    fun set(bit: Int) = defaults and (1 shl bit) == 0
    @Suppress("UNCHECKED_CAST")
    val body = content as @Composable () -> Unit
    runComposable(composer, 0) {
        val surfaceColor = if (set(2)) color else MaterialTheme.colorScheme.surface
        Surface(
            modifier = if (set(0)) modifier ?: Modifier else Modifier,
            shape = if (set(1)) shape ?: RectangleShape else RectangleShape,
            color = surfaceColor,
            contentColor = if (set(3)) Color(contentColor.toULong()) else contentColorFor(surfaceColor),
            tonalElevation = if (set(4)) tonalElevation.dp else 0.dp,
            shadowElevation = if (set(5)) shadowElevation.dp else 0.dp,
            border = if (set(6)) border else null,
            content = body,
        )
    }
}

/** animateFloatAsState; a null animationSpec is the library's default spring. */
fun animateFloatState(
    targetValue: Float,
    animationSpec: AnimationSpec<Float>?,
    label: String,
    composer: Composer,
    changed: Int,
    defaults: Int,
): State<Float> = composableValue(composer) {
    animateFloatAsState(targetValue, animationSpec ?: spring(), label = label)
}

/** A size in sp, packed as a TextUnit (the form that storageText takes). */
fun packedSp(value: Int): Long = 0x100000000L or (value.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)

/**
 * storageText for the storage screen's decompiled Java, which cannot name a function with a Color
 * parameter: the same arguments, the color packed (Color.value).
 */
fun storageText(
    text: String,
    modifier: Modifier?,
    color: Long,
    fontSize: Long,
    fontStyle: FontStyle?,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?,
    letterSpacing: Long,
    textDecoration: TextDecoration?,
    lineHeight: Long,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    style: TextStyle?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    defaults: Int,
) = storageText(
    text, modifier, Color(color.toULong()), fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
    textDecoration, lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, defaults,
)
