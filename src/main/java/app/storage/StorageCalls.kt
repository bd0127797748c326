@file:JvmName("StorageCalls")

package app.storage

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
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
import androidx.compose.ui.window.DialogProperties
import app.chat2.composableValue
import ui.compose.runComposable
import ui.compose.composableAs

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
 * parameter: the same arguments, the color packed (Color.value). FontStyle is a value class, so the
 * JVM name is fixed here for Java.
 */
@JvmName("storageText")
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

/**
 * material3 Scaffold; contentColor comes packed (Color.value), the slots are composable lambdas
 * (content takes the inner padding) and floatingActionButtonPosition is FabPosition's value.
 */
fun storageScaffold(
    modifier: Modifier?,
    topBar: Any?,
    bottomBar: Any?,
    snackbarHost: Any?,
    floatingActionButton: Any?,
    floatingActionButtonPosition: Int,
    containerColor: Color,
    contentColor: Long,
    contentWindowInsets: WindowInsets?,
    content: Any,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    fun set(bit: Int) = defaults and (1 shl bit) == 0
    @Suppress("UNCHECKED_CAST")
    fun slot(lambda: Any?) = lambda as (@Composable () -> Unit)?
    @Suppress("UNCHECKED_CAST")
    val body = composableAs<@Composable (PaddingValues) -> Unit>(content)
    runComposable(composer, 0) {
        val surfaceColor = if (set(6)) containerColor else MaterialTheme.colorScheme.background
        Scaffold(
            modifier = if (set(0)) modifier ?: Modifier else Modifier,
            topBar = (if (set(1)) slot(topBar) else null) ?: {},
            bottomBar = (if (set(2)) slot(bottomBar) else null) ?: {},
            snackbarHost = (if (set(3)) slot(snackbarHost) else null) ?: {},
            floatingActionButton = (if (set(4)) slot(floatingActionButton) else null) ?: {},
            floatingActionButtonPosition = if (set(5)) fabPosition(floatingActionButtonPosition) else FabPosition.End,
            containerColor = surfaceColor,
            contentColor = if (set(7)) Color(contentColor.toULong()) else contentColorFor(surfaceColor),
            contentWindowInsets = if (set(8)) contentWindowInsets ?: ScaffoldDefaults.contentWindowInsets else ScaffoldDefaults.contentWindowInsets,
            content = body,
        )
    }
}

private fun fabPosition(value: Int): FabPosition = when (value) {
    0 -> FabPosition.Start
    1 -> FabPosition.Center
    3 -> FabPosition.EndOverlay
    else -> FabPosition.End
}

/**
 * material3 AlertDialog; the content colours come packed (Color.value), tonalElevation in dp and
 * the slots are composable lambdas.
 */
fun storageAlertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: Any,
    modifier: Modifier?,
    dismissButton: Any?,
    icon: Any?,
    title: Any?,
    text: Any?,
    shape: Shape?,
    containerColor: Color,
    iconContentColor: Long,
    titleContentColor: Long,
    textContentColor: Long,
    tonalElevation: Float,
    properties: DialogProperties?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    fun set(bit: Int) = defaults and (1 shl bit) == 0
    @Suppress("UNCHECKED_CAST")
    fun slot(lambda: Any?) = lambda as (@Composable () -> Unit)?
    runComposable(composer, 0) {
        AlertDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = slot(confirmButton)!!,
            modifier = if (set(2)) modifier ?: Modifier else Modifier,
            dismissButton = if (set(3)) slot(dismissButton) else null,
            icon = if (set(4)) slot(icon) else null,
            title = if (set(5)) slot(title) else null,
            text = if (set(6)) slot(text) else null,
            shape = (if (set(7)) shape else null) ?: AlertDialogDefaults.shape,
            containerColor = if (set(8)) containerColor else AlertDialogDefaults.containerColor,
            iconContentColor = if (set(9)) Color(iconContentColor.toULong()) else AlertDialogDefaults.iconContentColor,
            titleContentColor = if (set(10)) Color(titleContentColor.toULong()) else AlertDialogDefaults.titleContentColor,
            textContentColor = if (set(11)) Color(textContentColor.toULong()) else AlertDialogDefaults.textContentColor,
            tonalElevation = if (set(12)) tonalElevation.dp else AlertDialogDefaults.TonalElevation,
            properties = (if (set(13)) properties else null) ?: DialogProperties(),
        )
    }
}

/**
 * material3 Card (the one without onClick); the call passes no border, so the border stays at its
 * default. The content is a composable lambda over the card's ColumnScope.
 */
fun storageCard(
    modifier: Modifier?,
    shape: Shape?,
    colors: CardColors?,
    elevation: CardElevation?,
    content: Any,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    fun set(bit: Int) = defaults and (1 shl bit) == 0
    @Suppress("UNCHECKED_CAST")
    val body = composableAs<@Composable ColumnScope.() -> Unit>(content)
    runComposable(composer, 0) {
        Card(
            modifier = if (set(0)) modifier ?: Modifier else Modifier,
            shape = (if (set(1)) shape else null) ?: CardDefaults.shape,
            colors = (if (set(2)) colors else null) ?: CardDefaults.cardColors(),
            elevation = (if (set(3)) elevation else null) ?: CardDefaults.cardElevation(),
            content = body,
        )
    }
}
