package app.groupcall.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat2.ComposeUiHelpers
import app.ui.theme.ColorPalette
import com.sylisec.omniiasec.R
import icons.RaisedHandIcon
import ui.compose.runComposable

/*
 * The buttons of the group call's control row (ControlsLayout): sizes are in dp as Float and
 * colours are packed Longs (Color.value), as ColorPalette holds them.
 */

/** A round button of [size] that shows [painter] as it is: the drawable carries its own colours. */
@Composable
fun CallSwitchButton(painter: Painter, size: Float, onClick: () -> Unit) {
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier.size(size.dp).clip(CircleShape).clickable(onClick = onClick),
        contentScale = ContentScale.Crop,
    )
}

/** A round button of [size] filled with [containerColor], with [painter] tinted [contentColor] in its middle. */
@Composable
fun CallColoredIconButton(
    painter: Painter,
    size: Float,
    onClick: () -> Unit,
    containerColor: Long,
    contentColor: Long,
    contentDescription: String?,
    modifier: Modifier?,
) {
    Box(
        modifier = (modifier ?: Modifier).size(size.dp).clip(CircleShape)
            .background(Color(containerColor.toULong())).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(painter, contentDescription, Modifier.size((size / 2).dp), tint = Color(contentColor.toULong()))
    }
}

/**
 * The moderator's place in the row: the moderation button (ModMenuButton) with the raised-hands
 * badge (ModerationBadge), opening a menu of the moderation actions: mute participants, the raised
 * hands, let all speak, and remove the initiator's moderation where the owner may.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun CallModerationMenu(controls: ModerationControls, size: Float) {
    val menuOpen = remember { mutableStateOf(false) }
    Box {
        BadgedBox(badge = ModerationBadge(controls, 1) as @Composable BoxScope.() -> Unit) {
            (ModMenuButton(size, menuOpen) as @Composable BoxScope.() -> Unit)(this)
        }
        DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.gc_mod_sheet_couper_titre)) },
                onClick = { menuOpen.value = false; controls.onCouperTousSauf() },
            )
            DropdownMenuItem(
                text = { Text(stringResource(R.string.gc_mod_sheet_parole_titre)) },
                onClick = { menuOpen.value = false; controls.onRendreLaParole() },
            )
            DropdownMenuItem(
                text = { Text(stringResource(R.string.gc_mod_parole_tous_confirmer)) },
                onClick = { menuOpen.value = false; controls.onRendreLaParoleATous() },
            )
            if (controls.peutRetirerInitiateur) {
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.gc_mod_retirer_confirmer)) },
                    onClick = { menuOpen.value = false; controls.onRetirerInitiateur() },
                )
            }
        }
    }
}

/**
 * Everyone else's place in the row: the raise-hand button, lit while the hand is raised (the
 * colours of the lit video button); a tap raises or lowers it.
 */
@Composable
fun CallRaiseHandButton(control: MainRaiseControl, size: Float) {
    CallColoredIconButton(
        rememberVectorPainter(RaisedHandIcon),
        size,
        control.onBasculer,
        if (control.levee) ColorPalette.colorSlotF else ColorPalette.colorSlotC,
        if (control.levee) ColorPalette.colorSlotB else Color.White.value.toLong(),
        stringResource(R.string.gc_mod_main_levee),
        null,
    )
}

/*
 * The row's calls with an explicit composer (ControlsLayout and ModMenuButton call them as
 * ComposeUiHelpers.Xxx(..., composer, changed)). A [defaults] mask marks contentDescription (bit 5)
 * and modifier (bit 6) as not given; those arrive as null then.
 */

fun ComposeUiHelpers.SwitchRow(painter: Painter, size: Float, onClick: () -> Unit, composer: Composer, changed: Int) =
    runComposable(composer, 0) { CallSwitchButton(painter, size, onClick) }

fun ComposeUiHelpers.ColoredIconButton(
    painter: Painter,
    size: Float,
    onClick: () -> Unit,
    containerColor: Long,
    contentColor: Long,
    contentDescription: String?,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = runComposable(composer, 0) {
    CallColoredIconButton(painter, size, onClick, containerColor, contentColor, contentDescription, modifier)
}

fun ComposeUiHelpers.SpeakerToggleRow(controls: ModerationControls, size: Float, composer: Composer, changed: Int) =
    runComposable(composer, 0) { CallModerationMenu(controls, size) }

fun ComposeUiHelpers.MainLeverSection(control: MainRaiseControl, size: Float, composer: Composer, changed: Int) =
    runComposable(composer, 0) { CallRaiseHandButton(control, size) }
