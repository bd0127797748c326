package app.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.sylisec.omniiasec.R

/**
 * Text styles read by name, on the Inter type scale of TextStyles and InterFonts: every style
 * sets its line height, display sizes tighten their letter spacing, and from 18 sp down the line
 * is taller than the text. Several names stand for one step (body, Body, bodyStyle); where two
 * differ only in the case of the first letter, the second carries its own JVM getter name.
 */
object AppTypography {
    private val inter = FontFamily(
        Font(R.font.inter_regular, FontWeight.Normal),
        Font(R.font.inter_medium, FontWeight.Medium),
        Font(R.font.inter_semibold, FontWeight.SemiBold),
        Font(R.font.inter_bold, FontWeight.Bold),
    )

    private fun style(size: Int, lineHeight: Int, weight: FontWeight, spacing: TextUnit = 0.em) =
        TextStyle(
            fontSize = size.sp,
            lineHeight = lineHeight.sp,
            fontWeight = weight,
            fontFamily = inter,
            letterSpacing = spacing,
        )

    // Steps of the scale, as TextStyles builds them.
    private val display56 = style(56, 56, FontWeight.Normal, (-0.02).em)
    private val headline24 = style(24, 24, FontWeight.Medium, (-0.01).em)
    private val title20 = style(20, 20, FontWeight.Medium)
    private val body18 = style(18, 25, FontWeight.Normal)
    private val body16 = style(16, 22, FontWeight.Normal)
    private val body14 = style(14, 20, FontWeight.Normal)
    private val body12 = style(12, 16, FontWeight.Normal)

    val heading: TextStyle = headline24
    val Title: TextStyle = title20
    @get:JvmName("getTitleLower")
    val title: TextStyle = title20
    val titleMedium: TextStyle = body18.copy(fontWeight = FontWeight.Medium)
    val bodyLarge: TextStyle = body18
    val Body: TextStyle = body16
    @get:JvmName("getBodyLower")
    val body: TextStyle = body16
    val bodyStyle: TextStyle = body16
    val bodyMedium: TextStyle = body16
    val bodySmall: TextStyle = body14
    val buttonLabel: TextStyle = body16.copy(fontWeight = FontWeight.Medium)
    val actionTextStyle: TextStyle = body16.copy(fontWeight = FontWeight.Medium)
    val Label: TextStyle = body12.copy(fontWeight = FontWeight.Medium)
    @get:JvmName("getLabelLower")
    val label: TextStyle = body12.copy(fontWeight = FontWeight.Medium)
    val Caption: TextStyle = body12
    @get:JvmName("getCaptionLower")
    val caption: TextStyle = body12
    val captionStyle: TextStyle = body12
    val small: TextStyle = body12
    val CODE: TextStyle = body14
    val headerTitle: TextStyle = body16
    val headerStatus: TextStyle = body12
    val StatusLabel: TextStyle = Label

    // Short names of TextStyles steps, as the decompiled about screen reads them.
    val b: TextStyle = display56
    val h: TextStyle = body16
    val i: TextStyle = body14
}
