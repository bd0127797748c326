@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home2

import androidx.compose.ui.Modifier as p_2

import com.sylisec.omniiasec.R

import androidx.compose.material3.Icon
import androidx.compose.material3.Text

import androidx.compose.foundation.layout.RowScope as o1_2
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete

import androidx.compose.runtime.Composer as r_2

import app.ui.theme.AppColors
import app.ui.theme.Dimens
import app.ui.theme.Spacing
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import ui.compose.runComposable

/**
 * kind 0 draws the delete content; every other value, not only 1, draws the cancel content.
 */
class ActionButtonContent(val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    companion object {
        val deleteButton = ActionButtonContent(0)
        val cancelButton = ActionButtonContent(1)
    }

    override fun invoke(a: Any?, b: Any?, c: Any?): Any {
        return when (kind) {
            0 -> {
                val buttonScope = a as o1_2
                val composer = b as r_2
                val flags = (c as Number).toInt()
                // Nothing changed and the composer may skip this group
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Delete content is drawn in this order: the icon at Dimens.iconSize, a spacer
                    // of Spacing.iconLabelGap, then the label.
                    val icon = Icons.Filled.Delete
                    val iconSize = Dimens.iconSize
                    val modifier = p_2
                    (@androidx.compose.runtime.Composable { Icon(icon, null, modifier.size(iconSize)) } as (r_2, Int) -> Unit)(composer, 0)
                    (@androidx.compose.runtime.Composable { Spacer(modifier.width(Spacing.iconLabelGap)) } as (r_2, Int) -> Unit)(composer, 0)
                    text(
                        { stringResource(R.string.btn_delete) },
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        131070
                    )
                }
                // Both branches return Unit whether they skipped or drew.
                Unit
            }
            else -> {
                val buttonScope = a as o1_2
                val composer = b as r_2
                val flags = (c as Number).toInt()
                // Same skip test as the delete branch: bit 0x10 set and bit 0x01 clear. For
                // example, flags 16 may skip but 17 and 0 always draw.
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Cancel content is a label only, tinted with AppColors.cancelText, where the
                    // delete label passes 0L in the same slot.
                    val textColor = AppColors.cancelText
                    text(
                        { stringResource(R.string.btn_cancel) },
                        null,
                        textColor,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        384,
                        0,
                        131066
                    )
                }
                Unit
            }
        }
    }
}

/**
 * material3 Text in the positional form of the compiled calls above (i2.d7_2.b): the text, then
 * modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration,
 * lineHeight, overflow, softWrap, maxLines, minLines and style (colors and text units packed; the
 * compiled calls carry no textAlign and no onTextLayout, which stay at their defaults), then the
 * composer, the two changed masks and the default mask. A set bit of the default mask (bit 1 for
 * modifier up to bit 16 for style, in Text's own parameter order) keeps Text's default there.
 * The same as app.storage.storageText, which is not built yet.
 */
private fun text(
    text: @Composable () -> String,
    modifier: p_2?,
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
    composer: r_2,
    @Suppress("UNUSED_PARAMETER") changed: Int,
    @Suppress("UNUSED_PARAMETER") changed1: Int,
    defaults: Int,
) {
    fun isDefault(bit: Int) = (defaults and (1 shl bit)) != 0
    runComposable(composer, 0) {
        Text(
            text = text(),
            modifier = if (isDefault(1)) p_2 else modifier ?: p_2,
            color = if (isDefault(2)) Color.Unspecified else Color(color.toULong()),
            fontSize = if (isDefault(3)) TextUnit.Unspecified else TextUnit(fontSize),
            fontStyle = if (isDefault(4)) null else fontStyle,
            fontWeight = if (isDefault(5)) null else fontWeight,
            fontFamily = if (isDefault(6)) null else fontFamily,
            letterSpacing = if (isDefault(7)) TextUnit.Unspecified else TextUnit(letterSpacing),
            textDecoration = if (isDefault(8)) null else textDecoration,
            lineHeight = if (isDefault(10)) TextUnit.Unspecified else TextUnit(lineHeight),
            overflow = if (isDefault(11)) TextOverflow.Clip else TextOverflow(overflow),
            softWrap = if (isDefault(12)) true else softWrap,
            maxLines = if (isDefault(13)) Int.MAX_VALUE else maxLines,
            minLines = if (isDefault(14)) 1 else minLines,
            style = if (isDefault(16)) LocalTextStyle.current else style ?: LocalTextStyle.current,
        )
    }
}

/** The same Text call with a color given as a Color. */
private fun text(
    text: @Composable () -> String,
    modifier: p_2?,
    color: Color,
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
    composer: r_2,
    changed: Int,
    changed1: Int,
    defaults: Int,
) = text(text, modifier, color.value.toLong(), fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration,
    lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, defaults)
