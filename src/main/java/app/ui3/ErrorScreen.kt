/*
 * Draws an error layer over the app's content, driven by three flows from AppErrors: the current
 * error, the connectivity flag and a stream of message resource ids. ErrorScreen draws the content
 * first, then an offline banner at the top, a message card at the bottom and a modal ErrorDialog
 * while an error is present. Message ids become strings and are queued on a remembered
 * SnackbarHostState, which LoadingOverlay reads to show an ActionButton card until it is
 * dismissed. ErrorDialog picks its icon and colours from the ordinal of the error's category, and
 * ErrorScreen maps the action the user picks onto the caller's callbacks.
 */
package app.ui3

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.error2.AppError
import app.error2.AppErrors
import app.error2.ErrorAction
import app.error2.isConnected
import app.ui.theme.AppColors as ColorPalette
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.WifiOff

/**
 * Accent and background pairs handed to ErrorIconData for each category; the red pair also colours
 * the offline banner and the orange pair the message card.
 */
val ErrorRed = Color(0xFFE53935)
val ErrorBackground = Color(0xFF2D1B1B)
val WarningOrange = Color(0xFFFFA726)
val WarningBackground = Color(0xFF2D2418)
val InfoBlue = Color(0xFF42A5F5)
val InfoBackground = Color(0xFF1A2633)

/**
 * Container colours of the error card's primary button, as packed Longs for the Java card
 * (UiContentBlock kind 2): the theme's primary for the settings action, its error red for relogin
 * and restart.
 */
@JvmField
val colorPrimary: Long = ColorPalette.Primary.value.toLong()
/**
 * Color.value is a ULong, and toLong keeps the same 64 bits, so a negative Long here still carries
 * the full colour.
 */
@JvmField
val colorError: Long = ColorPalette.Error.value.toLong()

/**
 * Shows one AppError as a full-width modal; ErrorDialogContent draws the card and reports
 * dismissal or the chosen ErrorAction through the two callbacks.
 */
@Composable
fun ErrorDialog(
    error: AppError,
    onDismiss: () -> Unit,
    onAction: (ErrorAction) -> Unit
) {
    val kind = error.code
    val resources = LocalContext.current.resources
    // An explicit message on the error wins; only when it is null does the dialog fall back to the
    // string resource of the error's code.
    val title = error.message ?: resources.getString(kind.messageRes)

    // Icon, accent colour and background colour per error category
    val style = when (kind.category.ordinal) {
        0, 7 -> ErrorIconData(Icons.Filled.WifiOff, ErrorRed, ErrorBackground)
        1 -> ErrorIconData(Icons.Filled.Block, WarningOrange, WarningBackground)
        2 -> ErrorIconData(Icons.Filled.Lock, ErrorRed, ErrorBackground)
        3 -> ErrorIconData(Icons.Filled.Lock, ErrorRed, ErrorBackground)
        4 -> ErrorIconData(Icons.Filled.Error, ErrorRed, ErrorBackground)
        5 -> ErrorIconData(Icons.Filled.Warning, WarningOrange, WarningBackground)
        6 -> ErrorIconData(Icons.Filled.Warning, WarningOrange, WarningBackground)
        8 -> ErrorIconData(Icons.Filled.Info, InfoBlue, InfoBackground)
        9 -> ErrorIconData(Icons.Filled.Error, ErrorRed, ErrorBackground)
        else -> throw NoWhenBranchMatchedException()
    }

    // The empty onDismissRequest means back presses and outside taps do not close the dialog;
    // usePlatformDefaultWidth false lets the content set its own width.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        ErrorDialogContent(
            style = style,
            error = error,
            title = title,
            onDismiss = onDismiss,
            onAction = onAction
        )
    }
}

@Composable
fun ErrorScreen(
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onClearCache: () -> Unit,
    content: @Composable () -> Unit
) {
    // collectAsState without an initial value only works on StateFlow, so both sources always hold
    // a current value on first composition.
    val errorState by AppErrors.errorFlow.collectAsState()
    val isConnected by AppErrors.isConnected.collectAsState()

    // remember keeps the same host across recompositions, so a snackbar that is showing and the
    // ones waiting behind it are not lost.
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // Runs once while ErrorScreen stays composed; showSnackbar suspends until the snackbar is
    // dismissed or times out, so each message is shown only after the previous one ends.
    LaunchedEffect(Unit) {
        AppErrors.messages.collect { messageRes ->
            snackbarHostState.showSnackbar(context.getString(messageRes))
        }
    }

    // Children are drawn in order, so the banner and message card sit above the content and the
    // dialog above everything.
    Box(modifier = Modifier.fillMaxSize()) {
        content()

        // Network banner sliding in from the top while offline
        AnimatedVisibility(
            visible = !isConnected,
            modifier = Modifier.align(Alignment.TopCenter),
            enter = slideInVertically(animationSpec = tween(300)) { fullHeight -> -fullHeight } + fadeIn(),
            exit = slideOutVertically(animationSpec = tween(300)) { fullHeight -> -fullHeight } + fadeOut()
        ) {
            NetworkUnavailableMessage()
        }

        // Shows whatever snackbar is current as a card pinned to the bottom centre.
        LoadingOverlay(
            state = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter)
        )

        // The dialog stays only while errorState is non-null; its onDismiss does nothing, so it
        // closes only when errorFlow stops holding this error.
        errorState?.let { error ->
            ErrorDialog(
                error = error,
                onDismiss = {},
                onAction = { action ->
                    when (action) {
                        ErrorAction.Back -> onBack()
                        ErrorAction.Retry -> onRetry()
                        ErrorAction.ClearCache -> onClearCache()
                        // NONE is handled explicitly so the when covers every action and a click
                        // on it changes nothing.
                        ErrorAction.NONE -> Unit
                    }
                }
            )
        }
    }
}

/**
 * The whole card and the trailing close icon both call onClick, so a tap anywhere on the card has
 * the same effect as the close button.
 */
@Composable
fun ActionButton(
    text: String,
    dismissible: Boolean = true,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(WarningBackground)
            .border(1.dp, WarningOrange.copy(alpha = 0.3f), RoundedCornerShape(12.dp))
            .clickable { onClick() }
            .padding(16.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(WarningOrange.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Warning,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = WarningOrange
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the text all width left after the 36 dp icon, the 12 dp spacer and
            // the 40 dp button, keeping the close button at the right edge while long text wraps.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = ColorPalette.TextPrimary,
                fontSize = 14.sp
            )
            IconButton(
                onClick = onClick,
                modifier = Modifier.size(40.dp)
            ) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    tint = ColorPalette.TextPrimary
                )
            }
        }
    }
}

/**
 * currentSnackbarData is snapshot state, so this recomposes when showSnackbar sets or clears it;
 * the card slides in from below over 300 ms.
 */
@Composable
fun LoadingOverlay(
    state: SnackbarHostState,
    modifier: Modifier
) {
    val data = state.currentSnackbarData

    AnimatedVisibility(
        visible = data != null,
        modifier = modifier.padding(16.dp),
        enter = slideInVertically(animationSpec = tween(300)) { fullHeight -> fullHeight } + fadeIn(),
        exit = slideOutVertically(animationSpec = tween(300)) { fullHeight -> fullHeight } + fadeOut()
    ) {
        // data is nullable, so the check is needed before reading its message; calling dismiss
        // resumes the waiting showSnackbar and lets the next queued message through.
        if (data != null) {
            ActionButton(
                text = data.visuals.message,
                onClick = { data.dismiss() }
            )
        }
    }
}

/**
 * Full-width offline banner whose background runs from ErrorBackground to the same colour at 95%
 * alpha, with a red WifiOff badge and a fixed French label centred in one row.
 */
@Composable
fun NetworkUnavailableMessage() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        ErrorBackground,
                        ErrorBackground.copy(alpha = 0.95f)
                    )
                )
            )
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(ErrorRed.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.WifiOff,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = ErrorRed
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = "Connexion réseau indisponible",
                color = ColorPalette.TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
