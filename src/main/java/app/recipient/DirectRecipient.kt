/*
 * A recipient addressed by a single contact id, with a compact toString.
 */
package app.recipient

import app.recipient.Recipient as DocumentIconsKt

data class DirectRecipient(val contactId: String) : DocumentIconsKt() {
    override fun toString(): String = "Direct(contactId=$contactId)"
}
