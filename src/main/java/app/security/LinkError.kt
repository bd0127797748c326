/*
 * Error step of the link flow, holding the message to show.
 */
package app.security

import app.security.LinkStep as DocumentIconsKt

data class LinkError(val message: String) : DocumentIconsKt() {
    override fun toString(): String = "Error(message=$message)"
}
