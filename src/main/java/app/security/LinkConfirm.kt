/*
 * Confirm step of the link flow: the scanned link URI plus a suggested device name.
 */
package app.security

import app.session.LinkDeviceUri
import app.security.LinkStep as DocumentIconsKt

data class LinkConfirm(val parsed: LinkDeviceUri, val suggestedName: String) : DocumentIconsKt() {
    override fun toString(): String = "Confirm(parsed=$parsed, suggestedName=$suggestedName)"
}
