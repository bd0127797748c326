@file:JvmName("UpdateCardCalls")

package app.call5

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import app.calls.GroupCallScreen
import app.chat2.composableValue
import app.groupcall.GroupCallViewModel
import ui.compose.runComposable
import ui.compose.composableAs

/*
 * Compose calls of UpdateScreenContent's decompiled Kotlin (the update banner and the update card),
 * with an explicit composer and the arguments in the order those calls pass them. A set bit of
 * defaults (at the library function's own parameter index) leaves that parameter at its default,
 * as the decompiled default masks say.
 */

/** material3 TextButton; content is the button's RowScope content (a composable lambda). */
fun textButton(
    onClick: () -> Unit,
    modifier: Modifier?,
    enabled: Boolean,
    shape: Shape?,
    colors: ButtonColors?,
    elevation: ButtonElevation?,
    content: Any,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    fun set(bit: Int) = defaults and (1 shl bit) == 0
    @Suppress("UNCHECKED_CAST")
    val body = composableAs<@Composable RowScope.() -> Unit>(content)
    runComposable(composer, 0) {
        TextButton(
            onClick = onClick,
            modifier = if (set(1)) modifier ?: Modifier else Modifier,
            enabled = if (set(2)) enabled else true,
            shape = if (set(3) && shape != null) shape else ButtonDefaults.textShape,
            colors = if (set(4) && colors != null) colors else ButtonDefaults.textButtonColors(),
            elevation = if (set(5)) elevation else null,
            content = body,
        )
    }
}

/** material3 IconButton; content is the icon (a composable lambda). */
fun iconButton(
    onClick: () -> Unit,
    modifier: Modifier?,
    enabled: Boolean,
    colors: IconButtonColors?,
    content: Any,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    fun set(bit: Int) = defaults and (1 shl bit) == 0
    @Suppress("UNCHECKED_CAST")
    val body = content as @Composable () -> Unit
    runComposable(composer, 0) {
        IconButton(
            onClick = onClick,
            modifier = if (set(1)) modifier ?: Modifier else Modifier,
            enabled = if (set(2)) enabled else true,
            colors = if (set(3) && colors != null) colors else IconButtonDefaults.iconButtonColors(),
            content = body,
        )
    }
}

/** stringResource(id, *formatArgs) with an explicit composer. */
fun formattedString(id: Int, formatArgs: Array<Any>, composer: Composer): String =
    composableValue(composer) { stringResource(id, *formatArgs) }

/**
 * rememberComposableLambda(key, tracked = true, block) with an explicit composer. A block that the
 * Kotlin compiler made a composable lambda already (StringButton's) is that lambda: a second wrapper
 * would cast it to Function3, which a ComposableLambdaImpl's arity check refuses.
 */
fun rememberLambda(key: Int, block: Any, composer: Composer): ComposableLambda =
    block as? ComposableLambda ?: composableValue(composer) { rememberComposableLambda(key, true, block) }

/** The group call screen (GroupCallScreen) with an explicit composer. */
fun groupCallScreen(
    viewModel: GroupCallViewModel,
    groupId: String,
    groupName: String,
    isLeaving: Boolean,
    onBack: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    runComposable(composer, 0) { GroupCallScreen(viewModel, groupId, groupName, isLeaving, onBack) }
}
