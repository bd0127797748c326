@file:JvmName("JavaCompose")

package app.chat2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage

/*
 * Compose calls for decompiled Java code. Functions that take Dp, Color or TextUnit compile to
 * mangled JVM names (height-3ABfNKs, Text-Nvy7gAk ...) that Java cannot name; these take the
 * plain values instead: dp and sp as Float, a color as its packed Long (Color.value).
 */

fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

fun padding(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
    modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

fun roundedCornerShape(radius: Float): Shape = RoundedCornerShape(radius.dp)

fun background(modifier: Modifier, color: Long, shape: Shape): Modifier =
    modifier.background(Color(color.toULong()), shape)

/** Color.copy(alpha = alpha), as a packed color. */
fun copyAlpha(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

fun tertiary(colorScheme: ColorScheme): Long = colorScheme.tertiary.value.toLong()

/**
 * material3 Text. fontSizeSp 0 leaves the size to the style; style null is LocalTextStyle;
 * ellipsis picks TextOverflow.Ellipsis over Clip.
 */
@Composable
fun text(
    text: String,
    modifier: Modifier,
    color: Long,
    fontSizeSp: Float,
    fontWeight: FontWeight?,
    maxLines: Int,
    ellipsis: Boolean,
    style: TextStyle?,
) {
    Text(
        text = text,
        modifier = modifier,
        color = Color(color.toULong()),
        fontSize = if (fontSizeSp > 0f) fontSizeSp.sp else TextUnit.Unspecified,
        fontWeight = fontWeight,
        overflow = if (ellipsis) TextOverflow.Ellipsis else TextOverflow.Clip,
        maxLines = maxLines,
        style = style ?: LocalTextStyle.current,
    )
}

@Composable
fun icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier, tint: Long) {
    Icon(imageVector, contentDescription, modifier, Color(tint.toULong()))
}

@Composable
fun circularProgressIndicator(modifier: Modifier, color: Long, strokeWidth: Float) {
    CircularProgressIndicator(modifier = modifier, color = Color(color.toULong()), strokeWidth = strokeWidth.dp)
}

@Composable
fun asyncImage(model: Any?, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) {
    AsyncImage(model = model, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
}

/**
 * material3 Text with a line height: fontSizeSp and lineHeightSp in sp; textAlign is TextAlign's
 * value (1 Left, 2 Right, 3 Center, 4 Justify, 5 Start, 6 End), which Java cannot box itself.
 */
@Composable
fun alignedText(text: String, modifier: Modifier, color: Long, fontSizeSp: Float, lineHeightSp: Float, textAlign: Int) {
    Text(
        text = text,
        modifier = modifier,
        color = Color(color.toULong()),
        fontSize = fontSizeSp.sp,
        textAlign = androidx.compose.ui.text.style.TextAlign.values()[textAlign - 1],
        lineHeight = lineHeightSp.sp,
    )
}

/** Arrangement.spacedBy(space.dp), for rows and columns. */
fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

/** material3 Icon drawing a painter. */
@Composable
fun iconPainter(painter: Painter, contentDescription: String?, modifier: Modifier, tint: Long) {
    Icon(painter, contentDescription, modifier, Color(tint.toULong()))
}

/** Modifier.clickable(onClick = onClick) with the other arguments at their defaults. */
fun clickable(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)

/** Modifier.heightIn(max = max.dp), the minimum left unspecified. */
fun heightInMax(modifier: Modifier, max: Float): Modifier = modifier.heightIn(max = max.dp)

/** TextStyle(color, fontSize) with everything else at its default. */
fun textStyle(color: Long, fontSizeSp: Float): TextStyle = TextStyle(color = Color(color.toULong()), fontSize = fontSizeSp.sp)

/** SolidColor(color), e.g. a text field's cursor brush. */
fun solidColor(color: Long): Brush = SolidColor(Color(color.toULong()))

/** KeyboardOptions with only the IME action set, given as ImeAction's value (4 is ImeAction.Send). */
fun keyboardOptions(imeAction: Int): KeyboardOptions = KeyboardOptions(
    imeAction = when (imeAction) {
        0 -> ImeAction.None
        1 -> ImeAction.Default
        2 -> ImeAction.Go
        3 -> ImeAction.Search
        4 -> ImeAction.Send
        5 -> ImeAction.Previous
        6 -> ImeAction.Next
        7 -> ImeAction.Done
        else -> ImeAction.Unspecified
    },
)

/** material3 BottomSheetDefaults.DragHandle in the given color, its size and shape at their defaults. */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun dragHandle(color: Long) {
    androidx.compose.material3.BottomSheetDefaults.DragHandle(color = Color(color.toULong()))
}

/** expandVertically() + fadeIn(), each with its default spec (their $default forms are synthetic). */
fun expandVerticallyFadeIn(): androidx.compose.animation.EnterTransition =
    androidx.compose.animation.expandVertically() + androidx.compose.animation.fadeIn()

/** shrinkVertically() + fadeOut(), each with its default spec. */
fun shrinkVerticallyFadeOut(): androidx.compose.animation.ExitTransition =
    androidx.compose.animation.shrinkVertically() + androidx.compose.animation.fadeOut()

/** material3 TopAppBar with a title, a navigation icon and a container color; the rest at defaults. */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun topAppBar(title: @Composable () -> Unit, navigationIcon: @Composable () -> Unit, containerColor: Long) {
    androidx.compose.material3.TopAppBar(
        title = title,
        navigationIcon = navigationIcon,
        colors = androidx.compose.material3.TopAppBarDefaults.topAppBarColors(containerColor = Color(containerColor.toULong())),
    )
}

/** material3 ButtonDefaults.buttonColors(containerColor), the other colors at their defaults. */
@Composable
fun buttonColors(containerColor: Long): androidx.compose.material3.ButtonColors =
    androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = Color(containerColor.toULong()))

/** material3 CardDefaults.cardColors(containerColor), the other colors at their defaults. */
@Composable
fun cardColors(containerColor: Long): androidx.compose.material3.CardColors =
    androidx.compose.material3.CardDefaults.cardColors(containerColor = Color(containerColor.toULong()))

/** material3 Icon with its default tint (LocalContentColor). */
@Composable
fun icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier) {
    Icon(imageVector, contentDescription, modifier)
}

/** ColorScheme.onSurfaceVariant as a packed color. */
fun onSurfaceVariant(colorScheme: ColorScheme): Long = colorScheme.onSurfaceVariant.value.toLong()

/**
 * material3 Text in the given style; textAlign is TextAlign's value as in alignedText (0 leaves
 * the alignment to the style).
 */
@Composable
fun styledText(text: String, modifier: Modifier, color: Long, textAlign: Int, style: TextStyle) {
    Text(
        text = text,
        modifier = modifier,
        color = Color(color.toULong()),
        textAlign = if (textAlign == 0) null else androidx.compose.ui.text.style.TextAlign.values()[textAlign - 1],
        style = style,
    )
}

/** RadioButtonDefaults.colors(selectedColor, unselectedColor), from packed colors. */
@Composable
fun radioButtonColors(selectedColor: Long, unselectedColor: Long): androidx.compose.material3.RadioButtonColors =
    androidx.compose.material3.RadioButtonDefaults.colors(
        selectedColor = Color(selectedColor.toULong()),
        unselectedColor = Color(unselectedColor.toULong()),
    )

/** Modifier.border(width.dp, color, shape), the color packed. */
fun border(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier =
    modifier.border(width.dp, Color(color.toULong()), shape)

/**
 * material3 Tab with a text slot (a composable lambda) and packed content colors, with an explicit
 * composer; modifier, enabled, icon and interactionSource stay at their defaults.
 */
fun tab(
    selected: Boolean,
    onClick: () -> Unit,
    text: Any,
    selectedContentColor: Long,
    unselectedContentColor: Long,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) {
    @Suppress("UNCHECKED_CAST")
    val label = text as @Composable () -> Unit
    ui.compose.runComposable(composer, 0) {
        androidx.compose.material3.Tab(
            selected = selected,
            onClick = onClick,
            text = label,
            selectedContentColor = Color(selectedContentColor.toULong()),
            unselectedContentColor = Color(unselectedContentColor.toULong()),
        )
    }
}

/**
 * ButtonDefaults.buttonColors with an explicit composer, the colors packed. A set bit of defaults
 * (at the parameter's index: 0 container, 1 content, 2 disabled container, 3 disabled content)
 * leaves that color at its default.
 */
fun buttonColors(
    containerColor: Long,
    contentColor: Long,
    disabledContainerColor: Long,
    disabledContentColor: Long,
    composer: androidx.compose.runtime.Composer,
    defaults: Int,
): androidx.compose.material3.ButtonColors = composableValue(composer) {
    fun set(bit: Int) = defaults and (1 shl bit) == 0
    val colors = androidx.compose.material3.ButtonDefaults.buttonColors()
    androidx.compose.material3.ButtonDefaults.buttonColors(
        containerColor = if (set(0)) Color(containerColor.toULong()) else colors.containerColor,
        contentColor = if (set(1)) Color(contentColor.toULong()) else colors.contentColor,
        disabledContainerColor = if (set(2)) Color(disabledContainerColor.toULong()) else colors.disabledContainerColor,
        disabledContentColor = if (set(3)) Color(disabledContentColor.toULong()) else colors.disabledContentColor,
    )
}

/** ButtonDefaults.buttonElevation(defaultElevation.dp) with an explicit composer, the other elevations at their defaults. */
fun buttonElevation(defaultElevation: Float, composer: androidx.compose.runtime.Composer): androidx.compose.material3.ButtonElevation =
    composableValue(composer) { androidx.compose.material3.ButtonDefaults.buttonElevation(defaultElevation = defaultElevation.dp) }

/**
 * material3 Text with an explicit composer, the arguments in the order of the decompiled Java
 * calls that center a text (text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily,
 * letterSpacing, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, style). Colors and
 * TextUnits come packed, textAlign as TextAlign's value (as in alignedText), overflow as
 * TextOverflow's (1 Clip, 2 Ellipsis, 3 Visible). A set bit of defaults (at Text's own parameter
 * index) leaves that parameter at Text's default.
 */
@JvmName("explicitAlignedText") // FontStyle is a value class: without this the JVM name is mangled and Java cannot call it
fun explicitAlignedText(
    text: String,
    modifier: Modifier?,
    color: Long,
    fontSize: Long,
    fontStyle: androidx.compose.ui.text.font.FontStyle?,
    fontWeight: FontWeight?,
    fontFamily: androidx.compose.ui.text.font.FontFamily?,
    letterSpacing: Long,
    textAlign: Int,
    lineHeight: Long,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    style: TextStyle?,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    fun set(bit: Int) = defaults and (1 shl bit) == 0
    fun textUnit(packed: Long): TextUnit {
        val value = Float.fromBits(packed.toInt())
        return when (packed and 0xFF00000000L) {
            0x100000000L -> value.sp
            0x200000000L -> androidx.compose.ui.unit.TextUnit(value, androidx.compose.ui.unit.TextUnitType.Em)
            else -> TextUnit.Unspecified
        }
    }
    ui.compose.runComposable(composer, 0) {
        Text(
            text = text,
            modifier = if (set(1)) modifier ?: Modifier else Modifier,
            color = if (set(2)) Color(color.toULong()) else Color.Unspecified,
            fontSize = if (set(3)) textUnit(fontSize) else TextUnit.Unspecified,
            fontStyle = if (set(4)) fontStyle else null,
            fontWeight = if (set(5)) fontWeight else null,
            fontFamily = if (set(6)) fontFamily else null,
            letterSpacing = if (set(7)) textUnit(letterSpacing) else TextUnit.Unspecified,
            textAlign = if (set(9) && textAlign in 1..6) androidx.compose.ui.text.style.TextAlign.values()[textAlign - 1] else null,
            lineHeight = if (set(10)) textUnit(lineHeight) else TextUnit.Unspecified,
            overflow = when (if (set(11)) overflow else 1) {
                2 -> TextOverflow.Ellipsis
                3 -> TextOverflow.Visible
                else -> TextOverflow.Clip
            },
            softWrap = if (set(12)) softWrap else true,
            maxLines = if (set(13)) maxLines else Int.MAX_VALUE,
            minLines = if (set(14)) minLines else 1,
            style = (if (set(16)) style else null) ?: LocalTextStyle.current,
        )
    }
}

/** A text field value with [text] and the selection from [start] to [end]: TextFieldValue's constructors take the inline TextRange. */
fun textFieldValue(text: String, start: Int, end: Int): androidx.compose.ui.text.input.TextFieldValue =
    androidx.compose.ui.text.input.TextFieldValue(text, androidx.compose.ui.text.TextRange(start, end))

/** Modifier.widthIn(max = max.dp), the minimum left unspecified. */
fun widthInMax(modifier: Modifier, max: Float): Modifier = modifier.widthIn(max = max.dp)

/**
 * material3 Scaffold with its default snackbar host, floating button, content color and insets;
 * the container color comes as its packed Long (Color.value).
 */
@Composable
fun scaffold(
    modifier: Modifier,
    topBar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    containerColor: Long,
    content: @Composable (androidx.compose.foundation.layout.PaddingValues) -> Unit,
) {
    androidx.compose.material3.Scaffold(
        modifier = modifier, topBar = topBar, bottomBar = bottomBar,
        containerColor = Color(containerColor.toULong()), content = content,
    )
}

/** Color's equality on packed colors (Color.value): Java cannot name Color's equals-impl0. */
fun colorEquals(first: Long, second: Long): Boolean = Color(first.toULong()) == Color(second.toULong())

/** Color's toString on a packed color (Color.value): Java cannot name Color's toString-impl. */
fun colorString(color: Long): String = Color(color.toULong()).toString()

/** An Offset from its packed value, boxed: Java cannot name Offset's box-impl. */
fun boxOffset(packedValue: Long): Any = androidx.compose.ui.geometry.Offset(packedValue)

/** PointerInputScope.size as its packed value (width high, height low): Java cannot name getSize-YbymL2g. */
fun pointerInputSize(scope: androidx.compose.ui.input.pointer.PointerInputScope): Long = scope.size.packedValue
