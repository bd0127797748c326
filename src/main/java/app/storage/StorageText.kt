@file:JvmName("StorageText")

package app.storage

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import ui.compose.runComposable

/**
 * material3 Text with an explicit composer, its arguments in the order that the storage screen's
 * decompiled calls pass them (text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily,
 * letterSpacing, textDecoration, lineHeight, overflow, softWrap, maxLines, minLines, style). A set
 * bit of [defaults] (at Text's own parameter index) leaves that parameter at Text's default.
 * TextUnit arguments come packed (Long), TextOverflow as its Int.
 */
fun storageText(
    text: String,
    modifier: Modifier?,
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
    composer: Composer,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    fun set(bit: Int) = defaults and (1 shl bit) == 0
    runComposable(composer, 0) {
        Text(
            text = text,
            modifier = if (set(1)) modifier ?: Modifier else Modifier,
            color = if (set(2)) color else Color.Unspecified,
            fontSize = if (set(3)) textUnit(fontSize) else TextUnit.Unspecified,
            fontStyle = if (set(4)) fontStyle else null,
            fontWeight = if (set(5)) fontWeight else null,
            fontFamily = if (set(6)) fontFamily else null,
            letterSpacing = if (set(7)) textUnit(letterSpacing) else TextUnit.Unspecified,
            textDecoration = if (set(8)) textDecoration else null,
            lineHeight = if (set(10)) textUnit(lineHeight) else TextUnit.Unspecified,
            overflow = if (set(11)) textOverflow(overflow) else TextOverflow.Clip,
            softWrap = if (set(12)) softWrap else true,
            maxLines = if (set(13)) maxLines else Int.MAX_VALUE,
            minLines = if (set(14)) minLines else 1,
            style = if (set(16)) style ?: LocalTextStyle.current else LocalTextStyle.current,
        )
    }
}

/** A TextUnit from its packed value: the unit type in bits 32-39 (1 sp, 2 em), the Float below. */
private fun textUnit(packed: Long): TextUnit {
    val value = Float.fromBits(packed.toInt())
    return when (packed and 0xFF00000000L) {
        0x100000000L -> value.sp
        0x200000000L -> value.em
        else -> TextUnit.Unspecified
    }
}

private fun textOverflow(value: Int): TextOverflow = when (value) {
    2 -> TextOverflow.Ellipsis
    3 -> TextOverflow.Visible
    else -> TextOverflow.Clip
}
