/*
 * Turns pasted invite text into a bare code, creates invites through RestClient, and resolves an
 * invite by fetching its creator, saving them as a named contact and opening a conversation with
 * them. Both network methods return a Result instead of throwing. HTTP errors raised while
 * resolving go through httpFailure, which turns them into a ResolveFailure carrying a French
 * message for the user. isHexCode is the shared format check for codes and tokens.
 */
package app.contacts

import android.util.Log
import com.google.gson.JsonParser
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.CreateInviteRequest
import com.cyvofen.govchat.data.remote.model.InviteInfo
import com.cyvofen.govchat.data.remote.model.InviteResponse
import conversations.ConversationsRepository
import app.core.ResolveFailure
import java.util.regex.Pattern
import retrofit2.HttpException
import app.ralmero.DirectoryDao as ContactsRepository

/**
 * Repository pour la gestion des invitations.
 */
object InviteRepository {

    private const val TAG = "InviteRepository"

    /**
     * Extrait le code d'invitation du texte collé.
     * Supporte les deux formats : hex brut (64 chars) ou lien complet (/invite/<hex>).
     */
    fun extractInviteCode(input: String): String {
        val clean = input.trim()
        // Bare codes pass through unchanged. Uppercase hex fails this check, and the regex below
        // does not match it either.
        if (clean.isHexCode()) return clean
        // Regex capturant uniquement le segment hex après /invite/
        val matcher = Pattern.compile("/invite/([0-9a-f]{64})").matcher(clean)
        // When the text contains /invite/ followed by 64 lowercase hex characters, those 64
        // characters are returned. Otherwise the trimmed input comes back unchanged, and
        // resolveInvite's format check rejects it later.
        return if (matcher.find()) matcher.group(1)!! else clean
    }

    /**
     * Crée une invitation sur le relay.
     *
     * @return la réponse du serveur en cas de succès, une erreur sinon.
     */
    suspend fun createInvite(maxUses: Int): Result<InviteResponse> {
        return try {
            // Any exception from this request, HTTP errors included, becomes a failure Result.
            // There is no status-specific message mapping here, unlike resolveInvite.
            val response  = RestClient.api.createInvite(CreateInviteRequest(maxUses, 0))
            val inviteRaw = response.token
            // Only the first 8 characters of the token are logged.
            Log.i(TAG, "Invite créée: ${inviteRaw.take(8)}... (max=$maxUses)")
            Result.success(response)
        } catch (e: Exception) {
            Log.e(TAG, "Erreur création invite: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * Résout une invitation et ajoute l'émetteur aux contacts.
     *
     * Le serveur retourne l'ID de l'émetteur et son pseudonyme.
     */
    suspend fun resolveInvite(token: String): Result<InviteInfo> {
        val cleanToken = token.trim()
        // Malformed tokens fail here, before any request is sent.
        if (!cleanToken.isHexCode()) {
            return Result.failure(IllegalArgumentException("Format d'invitation invalide"))
        }
        return try {
            // Appel serveur : utilise la clé cleanToken
            val invite = RestClient.api.resolveInvite(cleanToken)

            // Ajout de l'émetteur aux contacts
            ContactsRepository.setDisplayName(invite.creatorId, invite.pseudonym)
            // The contact steps run only after the server call succeeds. If a later step throws,
            // the catch returns a failure, but earlier writes are not undone here.
            ContactsRepository.setContact(invite.creatorId, true)

            // Créer la conversation avec l'émetteur
            ConversationsRepository.getOrCreateConversation(invite.creatorId)

            Log.i(TAG, "Contact ajouté: ${invite.pseudonym} (${invite.creatorId.take(8)}...)")
            Result.success(invite)

        } catch (e: HttpException) {
            // HTTP errors become a ResolveFailure with a readable message, while other exceptions
            // are returned as they are.
            Result.failure(httpFailure(e))
        } catch (e: Exception) {
            Log.e(TAG, "Resolve invite error: ${e.message}", e)
            Result.failure(e)
        }
    }

    private fun httpFailure(e: HttpException): ResolveFailure {
        val message = when {
            // For a 400, the body is matched as plain text, case-insensitively, and the first
            // matching phrase wins. An unrecognised non-empty body is shown raw.
            e.code() == 400 -> try {
                val bodyStr = e.response()?.errorBody()?.string().orEmpty()
                when {
                    bodyStr.contains("cannot use your own invite", ignoreCase = true) -> 
                        "Vous ne pouvez pas utiliser votre propre invitation"
                    bodyStr.contains("invite expired", ignoreCase = true) -> 
                        "Invitation expirée"
                    bodyStr.contains("invite already used", ignoreCase = true) -> 
                        "Invitation déjà utilisée"
                    bodyStr.contains("invalid invite format", ignoreCase = true) -> 
                        "Format d'invitation invalide"
                    else -> bodyStr.ifEmpty { "Erreur inconnue" }
                }
            } catch (ex: Exception) {
                "Erreur inconnue"
            }
            // For a 404, the body is read as JSON. A null body, a body that is not JSON or a
            // missing "error" field all lead to the generic message.
            e.code() == 404 -> try {
                val err = e.response()?.errorBody()?.string()
                if (err == null) {
                    "Invitation introuvable ou expirée"
                } else {
                    // Lire le champ JSON {"error":"<code>"} de la réponse
                    val code = runCatching {
                        // runCatching turns parse errors into null, which selects the else branch
                        // below.
                        JsonParser.parseString(err).asJsonObject.get("error")?.asString
                    }.getOrNull()
                    when (code) {
                        "own_invite"      -> "Vous ne pouvez pas utiliser votre propre invitation"
                        "expired"         -> "Invitation expirée — demandez-en une nouvelle"
                        "already_used"    -> "Invitation épuisée (nombre d'utilisations atteint) — demandez-en une nouvelle"
                        "creator_gone"    -> "Le compte à l'origine de cette invitation n'existe plus"
                        else              -> "Invitation introuvable ou expirée"
                    }
                }
            } catch (ex: Exception) {
                "Invitation introuvable ou expirée"
            }
            else -> "Erreur serveur (${e.code()})"
        }
        Log.e(TAG, "Resolve invite HTTP ${e.code()}: $message", e)
        return ResolveFailure(message)
    }

    /**
     * Requires exactly 64 characters, each in 0-9 or a-f.
     */
    private fun String.isHexCode(): Boolean =
        length == 64 && all { it in '0'..'9' || it in 'a'..'f' }
}
