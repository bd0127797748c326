/*
 * Supplies composable content for the labels, spacing and footer of a settings screen. Each lambda
 * takes three untyped arguments, casts the second to the Composer and the third to an Int of
 * change flags, and either skips its group or emits its content. Labels are resolved from string
 * resources through composableValue and drawn by storageText or explicitAlignedText using long
 * positional argument lists. These lists end with the composer and three ints that are passed
 * through unchanged. Every lambda returns Unit on both paths.
 */
package app.chat

import app.ui.theme.AppColors as ColorPalette
import com.sylisec.omniiasec.R
import app.storage.storageText
import androidx.compose.material3.Icon
import androidx.compose.foundation.layout.fillMaxWidth
import app.storage.packedSp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chat2.composableValue
import app.chat2.explicitAlignedText
import ui.compose.runComposable

/**
 * Privacy section header content lambda.
 */
val PrivacySectionHeaderLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    // The first argument is never read. Callers must pass a Composer second and a Number third, or
    // the casts throw ClassCastException.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // The body is skipped only when the composer reports skipping and the flags have 0x10 set
        // with 0x01 clear. For example, changed = 16 gives 16 and 0x11 = 16, so it may skip, while
        // changed = 17 or changed = 0 fails the test and the text is emitted.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The label goes through composableValue with this composer, so stringResource is
            // evaluated inside composition rather than read from a Context.
            val text = composableValue(composer) { stringResource(R.string.settings_section_privacy) }
            // copy takes alpha as its first argument, so this is white at 70 percent opacity.
            val color = Color.White.copy(0.7f)
            val fontWeight = FontWeight.Medium
            val fontSize = packedSp(14)
            // Padding runs start, top, end, bottom, so the header gets 8 dp only above it.
            storageText(
                text,
                Modifier.padding(0.0f.dp, 8f.dp, 0.0f.dp, 0.0f.dp),
                color,
                fontSize,
                null,
                fontWeight,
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
                200112,
                0,
                131024
            )
        }
        return Unit
    }
}

/**
 * App name footer content lambda.
 */
val SettingsContentLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val text = composableValue(composer) { stringResource(R.string.app_name) }
            // Unlike the header, the colour is passed as the raw bits of Color.value converted to
            // Long, here white at 30 percent alpha.
            val color = Color.White.copy(0.3f).value.toLong()
            val fontSize = packedSp(12)
            // The footer spans the full width with 16 dp of padding above and below.
            explicitAlignedText(
                text,
                Modifier.fillMaxWidth(1.0f).padding(vertical = 16f.dp),
                color,
                fontSize,
                null,
                null,
                null,
                0L,
                3,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                3504,
                0,
                130544
            )
        }
        return Unit
    }
}

/**
 * "Close" button content lambda.
 */
val CloseButtonLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The close label passes no modifier, the palette's dismissText colour and bold
            // weight, with 0L in the font size position.
            storageText(
                composableValue(composer) { stringResource(R.string.btn_close) },
                null,
                ColorPalette.dismissText,
                0L,
                null,
                FontWeight.Bold,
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
                196992,
                0,
                131034
            )
        }
        return Unit
    }
}

/**
 * Logout button content lambda.
 */
val LogoutButtonLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // This uses the same argument layout and trailing ints as the close label. Only the
            // string and the logoutText colour differ.
            storageText(
                composableValue(composer) { stringResource(R.string.settings_logout) },
                null,
                ColorPalette.logoutText,
                0L,
                null,
                FontWeight.Bold,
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
                196992,
                0,
                131034
            )
        }
        return Unit
    }
}

/**
 * Cancel button content lambda (dismiss colour).
 */
val CancelButtonIconLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // This differs from the close label in its text and in using Medium rather than Bold
            // weight. The trailing ints match.
            storageText(
                composableValue(composer) { stringResource(R.string.btn_cancel) },
                null,
                ColorPalette.dismissText,
                0L,
                null,
                FontWeight.Medium,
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
                196992,
                0,
                131034
            )
        }
        return Unit
    }
}

/**
 * Cancel button content lambda (plain).
 */
val CancelButtonPlainLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Only the text and composer carry values here. Colour and size are 0L, weight is
            // null, and the trailing ints 0, 0, 131070 differ from those of the other labels.
            storageText(
                composableValue(composer) { stringResource(R.string.btn_cancel) },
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
        return Unit
    }
}

/**
 * Spacer between sections.
 */
val SpacerLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // runComposable wraps the Spacer with the composer and 0, giving a gap 16 dp tall.
            runComposable(composer, 0) { Spacer(Modifier.height(16f.dp)) }
        }
        return Unit
    }
}

/**
 * Outlined logout button content lambda: icon, gap and label.
 */
val OutlinedLogoutButtonLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    // The icon, the gap and the label are emitted in that order within one composer group.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Color.Unspecified applies no tint, so the drawable keeps its own colours. The null
            // content description marks the icon as decorative, leaving the label to carry the
            // meaning.
            runComposable(composer, 0) { Icon(painterResource(R.drawable.ic_deconnection), null, tint = Color.Unspecified) }
            // A fixed 10 dp horizontal gap separates the icon from the label.
            runComposable(composer, 0) { Spacer(Modifier.width(10f.dp)) }
            val text = composableValue(composer) { stringResource(R.string.settings_logout) }
            val fontWeight = FontWeight.SemiBold
            // The label uses SemiBold at packedSp(15), with 0L in the colour position, unlike the
            // palette-coloured logout label above.
            storageText(
                text,
                null,
                0L,
                packedSp(15),
                null,
                fontWeight,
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
                199680,
                0,
                131030
            )
        }
        return Unit
    }
}
