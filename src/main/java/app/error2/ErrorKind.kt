/*
 * Each constant pairs its display code with a category, a message resource, and the severity and
 * action that an error built from the kind alone takes by default. Network and websocket kinds
 * offer Retry, and auth kinds offer Back.
 */
package app.error2

import androidx.annotation.StringRes
import com.sylisec.omniiasec.R

/**
 * Error codes of the app. [code] is the text shown as "Code: …", [messageRes] the user message,
 * and the defaults fill an [AppError] built from the kind alone.
 */
enum class ErrorKind(
    @JvmField
    val code: String,
    @JvmField
    val category: ErrorCategory,
    @StringRes val messageRes: Int,
    val defaultSeverity: ErrorSeverity = ErrorSeverity.ERROR,
    val defaultAction: ErrorAction = ErrorAction.NONE
) {
    NETWORK("NET_001", ErrorCategory.NETWORK, R.string.settings_edit_network_error, ErrorSeverity.WARNING, ErrorAction.Retry),
    NETWORK_ERROR("NET_002", ErrorCategory.NETWORK, R.string.settings_edit_network_error, ErrorSeverity.WARNING, ErrorAction.Retry),
    TIMEOUT("NET_003", ErrorCategory.NETWORK, R.string.call_status_error, ErrorSeverity.WARNING, ErrorAction.Retry),
    /**
     * Sits in the NETWORK category but defaults to ERROR rather than WARNING, so it is not shown
     * as a snackbar.
     */
    SERVER_ERROR("SRV_001", ErrorCategory.NETWORK, R.string.settings_edit_server_error, ErrorSeverity.ERROR, ErrorAction.Retry),
    UNAUTHORIZED("AUTH_001", ErrorCategory.AUTH, R.string.link_device_error_title, ErrorSeverity.ERROR, ErrorAction.Back),
    AUTH_FORBIDDEN("AUTH_002", ErrorCategory.AUTH, R.string.link_device_error_title, ErrorSeverity.ERROR, ErrorAction.Back),
    /**
     * Shares the disconnected message with the websocket kinds but offers Back, not Retry.
     */
    SESSION_EXPIRED("AUTH_003", ErrorCategory.AUTH, R.string.call_status_disconnected, ErrorSeverity.ERROR, ErrorAction.Back),
    WEBSOCKET_FAILURE("WS_001", ErrorCategory.WEBSOCKET, R.string.call_status_disconnected, ErrorSeverity.WARNING, ErrorAction.Retry),
    WEBSOCKET_CLOSE_ERROR("WS_002", ErrorCategory.WEBSOCKET, R.string.call_status_disconnected, ErrorSeverity.WARNING, ErrorAction.Retry),
    /**
     * Takes the constructor defaults: ERROR severity and NONE, so no secondary button.
     */
    UNKNOWN_ERROR("UNK_001", ErrorCategory.UNKNOWN, R.string.group_call_error_unknown)
}
