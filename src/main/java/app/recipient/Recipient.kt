package app.recipient

/** Who a message goes to: one contact ([DirectRecipient]) or a group ([GroupRecipient]). */
sealed class Recipient
