package com.cyvofen.govchat.security.protocol

import android.util.Log

import com.cyvofen.govchat.core.model.MessageStatus

import app.chat.util.AppDataUtils
import app.ralmero.MessageDao
import app.ralmero.RelaySignals
import app.security3.AuthLevel
import app.security3.SessionManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * OBJET SINGLETON : IdentityResetHandler
 * --------------------------------------
 * Centralise la notification des resets silencieux d'identité des contacts.
 */
object IdentityResetHandler {
    private const val TAG = "IdentityReset"
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _identityResetEvent = MutableSharedFlow<String>(extraBufferCapacity = 10)

    /** Flux exposant l'identifiant du contact concerné. */
    val identityResetEvent: SharedFlow<String> = _identityResetEvent.asSharedFlow()

    /**
     * Notifie les observateurs que le remote a régénéré sa clé identité,
     * et injecte une bulle système silencieuse dans la conversation concernée.
     *
     * @param targetId Identifiant du contact concerné.
     */
    fun notifySilentIdentityChange(targetId: String) {
        scope.launch {
            try {
                // ── 1. GARDE D'AUTHENTIFICATION ────────────────────────────────
                // On ne fait rien si l'utilisateur n'est pas pleinement connecté.
                if (SessionManager.state.value != AuthLevel.FULLY_AUTHENTICATED) {
                    return@launch
                }

                // ── 2. INJECTION DE LA BULLE SYSTÈME ──────────────────────────
                // Vérifie que la conversation existe avant d'y injecter une bulle.
                val summary = AppDataUtils.getConversation(targetId)
                if (summary != null) {
                    val systemMsgId = "sysreset_silent_$targetId"
                    val result = MessageDao
                        .saveMessage(
                            contactId = targetId,
                            realSenderId = targetId,
                            content = "SYSTEM:IDENTITY_RESET",
                            isFromMe = false,
                            timestamp = System.currentTimeMillis(),
                            messageId = systemMsgId,
                            status = MessageStatus.DELIVERED,
                        )
                    if (result == RelaySignals.SUCCESS) {
                        Log.w(TAG, "Bulle système insérée pour changement silencieux de clé: ${targetId.take(8)}")
                    }
                }

                // ── 3. ÉMISSION DE L'ÉVÉNEMENT DE RESET ───────────────────────
                _identityResetEvent.tryEmit(targetId)
            } catch (e: Exception) {
                Log.e(TAG, "Erreur notification changement silencieux pour $targetId", e)
            }
        }
    }
}
