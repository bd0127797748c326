@file:JvmName("ThemeBuilders")

package app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/*
 * Builders for the Java theme files (CornerShapes, TextStyles, InterFonts, ThemeDefaults): the
 * Compose calls they make take Dp, TextUnit or Color values, and Java cannot name those calls
 * (their JVM names are mangled, or their constructors need a synthetic marker).
 */

/** A shape with all four corners rounded by the given radius in dp. */
fun roundedCorners(radiusDp: Float): RoundedCornerShape = RoundedCornerShape(radiusDp.dp)

/** A text style of the given size, weight, family, letter spacing (em) and line height (sp). */
fun textStyle(fontSizeSp: Int, fontWeight: FontWeight, fontFamily: FontFamily, letterSpacingEm: Double, lineHeightSp: Int): TextStyle =
    TextStyle(
        fontSize = fontSizeSp.sp,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacingEm.em,
        lineHeight = lineHeightSp.sp,
    )

/** The same style with another font weight. */
fun withWeight(style: TextStyle, fontWeight: FontWeight): TextStyle = style.copy(fontWeight = fontWeight)

/** A font from a font resource, serving the given weight. */
fun resourceFont(resId: Int, weight: FontWeight): Font = Font(resId, weight)

/** The default dark scheme, read for the surface tones that the app's palette does not set. */
private val darkDefaults: ColorScheme = darkColorScheme()

fun darkInversePrimary(): Long = darkDefaults.inversePrimary.value.toLong()
fun darkSurfaceBright(): Long = darkDefaults.surfaceBright.value.toLong()
fun darkSurfaceContainer(): Long = darkDefaults.surfaceContainer.value.toLong()
fun darkSurfaceContainerHigh(): Long = darkDefaults.surfaceContainerHigh.value.toLong()
fun darkSurfaceContainerHighest(): Long = darkDefaults.surfaceContainerHighest.value.toLong()
fun darkSurfaceContainerLow(): Long = darkDefaults.surfaceContainerLow.value.toLong()
fun darkSurfaceContainerLowest(): Long = darkDefaults.surfaceContainerLowest.value.toLong()
fun darkSurfaceDim(): Long = darkDefaults.surfaceDim.value.toLong()

/** A color scheme from 36 packed colors, in the order of ColorScheme's constructor. */
fun colorScheme(
    primary: Long, onPrimary: Long, primaryContainer: Long, onPrimaryContainer: Long, inversePrimary: Long,
    secondary: Long, onSecondary: Long, secondaryContainer: Long, onSecondaryContainer: Long,
    tertiary: Long, onTertiary: Long, tertiaryContainer: Long, onTertiaryContainer: Long,
    background: Long, onBackground: Long, surface: Long, onSurface: Long, surfaceVariant: Long,
    onSurfaceVariant: Long, surfaceTint: Long, inverseSurface: Long, inverseOnSurface: Long,
    error: Long, onError: Long, errorContainer: Long, onErrorContainer: Long, outline: Long,
    outlineVariant: Long, scrim: Long, surfaceBright: Long, surfaceContainer: Long,
    surfaceContainerHigh: Long, surfaceContainerHighest: Long, surfaceContainerLow: Long,
    surfaceContainerLowest: Long, surfaceDim: Long,
): ColorScheme {
    fun c(v: Long) = Color(v.toULong())
    return ColorScheme(
        c(primary), c(onPrimary), c(primaryContainer), c(onPrimaryContainer), c(inversePrimary),
        c(secondary), c(onSecondary), c(secondaryContainer), c(onSecondaryContainer),
        c(tertiary), c(onTertiary), c(tertiaryContainer), c(onTertiaryContainer),
        c(background), c(onBackground), c(surface), c(onSurface), c(surfaceVariant),
        c(onSurfaceVariant), c(surfaceTint), c(inverseSurface), c(inverseOnSurface),
        c(error), c(onError), c(errorContainer), c(onErrorContainer), c(outline),
        c(outlineVariant), c(scrim), c(surfaceBright), c(surfaceContainer),
        c(surfaceContainerHigh), c(surfaceContainerHighest), c(surfaceContainerLow),
        c(surfaceContainerLowest), c(surfaceDim),
    )
}
