/*
 * Link screen state; a fresh instance starts at the idle step.
 */
package app.security

import app.security.LinkStep as DocumentIconsKt

data class LinkDeviceUiState(val step: DocumentIconsKt = LinkIdle)
