/*
 * Gathers JSON field names as const strings, in identity and payload groups, so code names each
 * key once instead of repeating literals. Being const, the values are inlined where they are used,
 * and changing one changes the JSON spelling.
 */
package com.cyvofen.govchat.core.model

// ══════════════════════════════════════════════════════════════════════════════
// JSON KEY CONSTANTS
// ══════════════════════════════════════════════════════════════════════════════

/** Centralizes JSON field keys. */
object JsonKeys {

    // ── Identity fields ──────────────────────────────────────────────────
    const val TYPE               = "type"
    const val SENDER_ID          = "senderId"
    const val RECIPIENT_ID       = "recipientId"
    const val TARGET_ID          = "targetId"
    const val SENDER_DEVICE_ID   = "senderDeviceId"
    const val RECIPIENT_DEVICE_ID = "recipientDeviceId"
    const val DEVICE_NAME        = "deviceName"

    // ── Payload fields ───────────────────────────────────────────────────
    const val PAYLOAD            = "payload"
    const val GROUP_ID           = "groupId"
    const val MESSAGE_ID         = "messageId"
    const val TTL_MS             = "ttlMs"
    const val IS_VIDEO           = "isVideo"
    const val USER_ID            = "userId"
    const val IS_ONLINE          = "isOnline"
    const val RENEGOTIATION      = "renegotiation"

    /**
     * Spelled like IncomingOffer.preconnect, just as SENDER_DEVICE_ID is spelled like
     * IncomingOffer.senderDeviceId.
     */
    const val PRECONNECT = "preconnect"

    const val DIRECTORY          = "directory"
    const val FCM_TOKEN          = "fcmToken"
    const val PRE_KEY_BUNDLE     = "preKeyBundle"
    /**
     * The JSON name is replyToMsgId, not the constant's name, so renaming the string changes the
     * message format.
     */
    const val REPLY_TO_ID        = "replyToMsgId"
    const val REPLY_TO_SENDER    = "replyToSender"
    const val REPLY_TO_CONTENT   = "replyToContent"
    const val STATUS_UPDATE      = "statusUpdate"
}
