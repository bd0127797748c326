package app.security

import app.ui.DocumentIconsKt

/**
 * A new screen starts at LinkIdle until a flow sets another step.
 */
data class LinkDeviceUiState(val step: DocumentIconsKt = LinkIdle)
