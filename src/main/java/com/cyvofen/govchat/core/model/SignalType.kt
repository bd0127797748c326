/*
 * Lists the signal kinds, each with the exact string it is carried as, and every entry's string
 * equals its name. from looks an incoming string up by exact, case-sensitive match and returns
 * UNKNOWN for anything unlisted.
 */
package com.cyvofen.govchat.core.model

enum class SignalType(val value: String) {
    REGISTER("REGISTER"), 
    MESSAGE("MESSAGE"), 
    OFFER("OFFER"),
    ANSWER("ANSWER"), 
    ICE_CANDIDATE("ICE_CANDIDATE"), 
    HANGUP("HANGUP"), 
    BUSY("BUSY"),
    CALL_CONNECTED("CALL_CONNECTED"), 
    CALL_TIMEOUT("CALL_TIMEOUT"), 
    CAMERA_STATE("CAMERA_STATE"),
    KEYS_RESPONSE("KEYS_RESPONSE"), 
    REPLENISH_KEYS("REPLENISH_KEYS"), 
    USER_DIRECTORY("USER_DIRECTORY"),
    STATUS_UPDATE("STATUS_UPDATE"), 
    MISSED_CALL("MISSED_CALL"), 
    ACK_SENT("ACK_SENT"),
    ACK_DELIVERED("ACK_DELIVERED"), 
    ACK_READ("ACK_READ"), 
    SYSTEM("SYSTEM"),
    GROUP_UPDATE("GROUP_UPDATE"), 
    TYPING("TYPING"),
    RECORDING("RECORDING"), // Indicateur d'enregistrement vocal
    GROUP_CALL_START("GROUP_CALL_START"),
    GROUP_CALL_JOIN("GROUP_CALL_JOIN"), 
    GROUP_CALL_LEAVE("GROUP_CALL_LEAVE"), 
    GROUP_CALL_END("GROUP_CALL_END"),
    GROUP_CALL_UPDATE("GROUP_CALL_UPDATE"), // Mise à jour d'un appel de groupe
    CALL_EVENT("CALL_EVENT"),
    IDENTITY_RESET("IDENTITY_RESET"),
    MESSAGE_DELETE("MESSAGE_DELETE"), // Suppression de message
    SEALED_SENDER("SEALED_SENDER"),
    MULTI_RECIPIENT_MESSAGE("MULTI_RECIPIENT_MESSAGE"), // Message à plusieurs destinataires
    SESSION_RESET("SESSION_RESET"), // Réinitialisation de session
    ACCOUNT_DELETED("ACCOUNT_DELETED"),
    LINKING_COMPLETE("LINKING_COMPLETE"),
    SYNC_MESSAGE("SYNC_MESSAGE"),
    SERVER_INFO("SERVER_INFO"),
    SERVER_CAPS("SERVER_CAPS"),
    CALL_ACCEPT("CALL_ACCEPT"),
    /**
     * Fallback returned by from, which also matches the string "UNKNOWN" directly.
     */
    UNKNOWN("UNKNOWN");

    companion object {
        /**
         * Linear search over all entries. An unlisted string and a literal "UNKNOWN" both give
         * UNKNOWN, so callers cannot tell them apart.
         */
        fun from(value: String) = entries.find { it.value == value } ?: UNKNOWN
    }
}
