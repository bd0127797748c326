/*
 * Creates a flow collector that shows each emitted value as a snackbar: kind 1 expects AppError
 * values and every other kind expects ToastEvent values, so a value of another type fails the
 * cast. showSnackbar suspends until the snackbar is dismissed, so each value is shown before the
 * next one is taken.
 */
package app.call.ui

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import app.error2.AppError
import app.error2.ErrorCategory
import app.error2.ErrorSeverity
import app.groupcall.ToastEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Affiche dans le [SnackbarHostState] les erreurs (kind = 1) ou les messages (autres kinds) reçus.
 */
fun ToastCollector(
    kind: Int,
    state: SnackbarHostState,
    context: Context,
): FlowCollector<Any?> =
    when (kind) {
        1 -> FlowCollector<Any?> { value ->
            val error = value as AppError
            val severity = error.severity
            val category = error.code.category
            // Les erreurs réseau / websocket ne sont pas affichées ici
            if (category != ErrorCategory.NETWORK &&
                category != ErrorCategory.WEBSOCKET &&
                (severity == ErrorSeverity.WARNING || severity == ErrorSeverity.INFO)
            ) {
                // Other severities are dropped; INFO shows briefly, WARNING shows long, and a
                // non-null error message takes precedence over the code's resource string.
                val resources = context.resources
                state.showSnackbar(
                    error.message ?: resources.getString(error.code.messageRes),
                    duration = if (severity == ErrorSeverity.INFO) SnackbarDuration.Short else SnackbarDuration.Long,
                )
            }
        }

        else -> FlowCollector<Any?> { value ->
            val toast = value as ToastEvent
            // The event count is passed as the format argument of the message resource.
            state.showSnackbar(context.getString(toast.messageRes, toast.count))
        }
    }
