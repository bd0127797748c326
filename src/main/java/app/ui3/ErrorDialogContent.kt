/*
 * Draws the body of the error dialog for an AppError. It shows a rounded card with the category
 * icon, a heading chosen by the error's category, the message, the code and one or two buttons.
 * The colours and icon come from ErrorIconData. The heading and the button label are when
 * expressions over ErrorCategory and ErrorAction, so any new value of either must get a branch
 * here. The primary button always hands the error's action to onAction; the secondary one, when
 * shown, only calls onDismiss.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.error2.AppError
import app.error2.ErrorAction
import app.error2.ErrorCategory
import app.ui.theme.AppColors as ColorPalette
import com.sylisec.omniiasec.R

/**
 * The error card of ErrorDialog (the same layout as UiContentBlock kind 2): the category icon in a
 * tinted circle, a title by category, the message, the error code, then an optional secondary
 * button and the primary button that hands the error's action to onAction.
 */
@Composable
fun ErrorDialogContent(
    style: ErrorIconData,
    error: AppError,
    title: String,
    onDismiss: () -> Unit,
    onAction: (ErrorAction) -> Unit,
) {
    // kind is the error's code object; it carries both the category used for the heading and the
    // printable code.
    val kind = error.code
    val action = error.action
    // The clip and the border use the same 20 dp shape, so the thin white border follows the
    // clipped corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(ColorPalette.Card)
            .border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(20.dp))
    ) {
        Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // A 72 dp circle filled with bgColor holds a 36 dp icon tinted with style.color. The
            // icon has no content description, so screen readers skip it.
            Box(
                modifier = Modifier.size(72.dp).clip(CircleShape).background(style.bgColor),
                contentAlignment = Alignment.Center
            ) {
                Icon(style.icon, contentDescription = null, modifier = Modifier.size(36.dp), tint = style.color)
            }
            Spacer(modifier = Modifier.height(20.dp))
            // The heading follows the order of ErrorCategory; the text passed as title is the message.
            val heading = when (kind.category) {
                ErrorCategory.NETWORK -> "Connexion perdue"
                ErrorCategory.PERMISSION -> "Permission requise"
                ErrorCategory.AUTH -> "Session expir\u00e9e"
                ErrorCategory.CRYPTO -> "Erreur de s\u00e9curit\u00e9"
                ErrorCategory.DATABASE -> "Erreur de donn\u00e9es"
                ErrorCategory.FILE -> "Erreur fichier"
                ErrorCategory.CALL -> "Appel \u00e9chou\u00e9"
                ErrorCategory.WEBSOCKET -> "Connexion interrompue"
                ErrorCategory.VALIDATION -> "Donn\u00e9es invalides"
                ErrorCategory.UNKNOWN -> "Une erreur est survenue"
            }
            // The heading strings are fixed text in the code, not string resources like the button
            // labels.
            Text(heading, color = ColorPalette.TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(8.dp))
            // title holds the message text, centred under the heading.
            Text(
                title,
                color = ColorPalette.textSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
            // The code is drawn at half the secondary colour's alpha, below the message.
            Text(
                "Code: " + kind.code,
                modifier = Modifier.padding(top = 12.dp),
                color = ColorPalette.textSecondary.copy(alpha = 0.5f),
                fontSize = 12.sp
            )
            Spacer(modifier = Modifier.height(28.dp))
            // Each button has weight 1, so two buttons split the width evenly and the primary
            // alone fills it.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // No secondary button for authentication, crypto and database errors, nor without an action.
                val sensitive = kind.category == ErrorCategory.AUTH || kind.category == ErrorCategory.CRYPTO ||
                    kind.category == ErrorCategory.DATABASE
                // Example: a NETWORK error with Retry shows both buttons. An AUTH error with
                // Retry, or any error with NONE, shows only the primary one.
                if (action != ErrorAction.NONE && !sensitive) {
                    OutlinedButton(
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f).height(48.dp),
                        shape = RoundedCornerShape(12.dp),
                        content = ContentLambda.textButtonContent
                    )
                }
                // ClearCache gets the accent container colour and every other action gets the
                // primary text colour. The label is always drawn in the background colour.
                Button(
                    onClick = { onAction(action) },
                    modifier = Modifier.weight(1f).height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (action == ErrorAction.ClearCache) ColorPalette.accent else ColorPalette.TextPrimary
                    )
                ) {
                    // ClearCache is labelled with the continue text, not a clearing label.
                    val label = when (action) {
                        ErrorAction.NONE -> R.string.btn_understood
                        ErrorAction.Back -> R.string.btn_close
                        ErrorAction.Retry -> R.string.btn_retry
                        ErrorAction.ClearCache -> R.string.btn_continue
                    }
                    Text(stringResource(label), color = ColorPalette.Background, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
