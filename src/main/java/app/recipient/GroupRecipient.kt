/*
 * A recipient addressed by a single group id, printed under a Groupe label.
 */
package app.recipient

import app.recipient.Recipient as DocumentIconsKt

data class GroupRecipient(val groupId: String) : DocumentIconsKt() {
    override fun toString(): String = "Groupe(groupId=$groupId)"
}
