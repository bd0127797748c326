package com.cyvofen.govchat.core.model

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/** Utilitaires pour le parsing et la manipulation des @ mentions.
 *  Format de stockage : @[Nom Affiché](identifiant)
 */
object MentionUtils {

    const val MENTION_ALL_ID = "__ALL__"
    const val MENTION_ALL_LABEL = "Tous"

    /**
     * The name may not contain "]" and the id may not contain ")"; "@[Ana](42)" gives groups "Ana"
     * and "42".
     */
    private val MENTION_REGEX = Regex("""@\[([^\]]+)]\(([^)]+)\)""")

    /** Retourne vrai si le texte contient au moins une mention */
    fun containsMentions(text: String): Boolean = MENTION_REGEX.containsMatchIn(text)

    /** Extrait toutes les mentions d'un texte : (position, nom affiché, identifiant) */
    fun parseMentions(text: String): List<Triple<IntRange, String, String>> =
        MENTION_REGEX.findAll(text).map { match ->
            Triple(
                match.range,
                match.groupValues[1],
                match.groupValues[2]
            )
        }.toList()

    /**
     * Détecte si l'utilisateur est en train de taper une mention au curseur.
     * @return Pair(startIndex position du @, requête après @) ou null si pas de trigger
     */
    fun extractMentionQuery(text: String, cursorPosition: Int): Pair<Int, String>? {
        if (cursorPosition <= 0 || cursorPosition > text.length) return null
        // Cherche le dernier @ avant le curseur
        val textBeforeCursor = text.substring(0, cursorPosition)
        val atIndex = textBeforeCursor.lastIndexOf('@')
        if (atIndex == -1) return null
        // Le @ ne doit pas être suivi par [ (évite de re-déclencher dans une mention existante)
        if (atIndex + 1 < textBeforeCursor.length && textBeforeCursor[atIndex + 1] == '[') return null
        // Le @ doit être au début du mot (précédé par espace ou début de texte)
        if (atIndex > 0 && textBeforeCursor[atIndex - 1] != ' ' && textBeforeCursor[atIndex - 1] != '\n') return null
        // The query can be empty right after "@" and may contain spaces, since only the last "@"
        // bounds it.
        val query = textBeforeCursor.substring(atIndex + 1)
        // Limite la longueur de la requête
        if (query.length > 30) return null
        return Pair(atIndex, query)
    }

    /** Transforme le texte brut en texte lisible (supprime le format de stockage) */
    fun toDisplayText(text: String): String =
        MENTION_REGEX.replace(text) { "@${it.groupValues[1]}" }

    /** Texte affiché pour une mention trouvée : "@" suivi du nom (groupe 1), comme dans toDisplayText. */
    fun displayFor(match: MatchResult): String = "@${match.groupValues[1]}"

    /** Insère une mention à la position du @ tapé par l'utilisateur */
    fun insertMention(currentText: String, atStartIndex: Int, candidate: MentionCandidate): String {
        val before = currentText.substring(0, atStartIndex)
        val mention = "@[${candidate.displayName}](${candidate.userId}) "
        // On remplace le @ partiel (y compris les mots déjà tapés du nom) jusqu'au prochain espace et on conserve la suite
        val typedName = currentText.substring(atStartIndex + 1)
            .commonPrefixWith(candidate.displayName, ignoreCase = true).trimEnd().length
        val afterAt = currentText.indexOf(' ', atStartIndex + 1 + typedName)
            .let { if (it == -1) currentText.length else it }
            .let { currentText.substring(it).trimStart() }
        return before + mention + afterAt
    }

    /** Vérifie si l'utilisateur courant est mentionné dans le texte */
    fun isMentioned(text: String, userId: String): Boolean =
        parseMentions(text).any { (_,_, id) -> id == userId || id == MENTION_ALL_ID }

    // ── Anti-fragmentation ────────────────────────────────────────────────────

    /**
     * Corrige le texte si l'utilisateur a cassé une mention
     * Compare l'ancien et le nouveau texte pour gérer les suppressions multiples.
     */
    fun fixBrokenMentions(oldValue: TextFieldValue, newValue: TextFieldValue): TextFieldValue {
        val oldText = oldValue.text
        val newText = newValue.text
        // On ne traite que les suppressions
        if (newText.length >= oldText.length) return newValue

        // L'ancien texte doit contenir le motif système
        if (!oldText.contains("@[")) return newValue

        // Position du curseur et fin de l'intervalle supprimé dans l'ancien texte
        val startIndex = newValue.selection.start
        // Deletion is assumed to start at the new cursor: old 20 chars, new 17, cursor 5 means
        // old[5, 8) was removed.
        val endIndex = oldText.length - newText.length + startIndex

        // On vérifie si le texte avant l'intervalle coupé est identique
        val beforeOld = oldText.substring(0, startIndex)
        val beforeNew = newText.substring(0, startIndex)

        // A differing prefix means the edit did not start at the cursor, so it is left as is.
        if (beforeOld == beforeNew) {
            // Only the first mention overlapping the removed range is handled.
            val crossedMention = MENTION_REGEX.findAll(oldText).firstOrNull { match ->
                match.range.first < endIndex && (match.range.last + 1) > startIndex
            }

            if (crossedMention != null) {
                val mentionStart = crossedMention.range.first
                val mentionEnd = crossedMention.range.last + 1
                // The result is the old text minus the whole mention, so deleted characters
                // outside the mention come back.
                val cleanedText = oldText.removeRange(mentionStart, mentionEnd)
                return TextFieldValue(text = cleanedText, selection = TextRange(mentionStart))
            }
        }
        return newValue
    }

    /** Une mention trouvée sous la forme de parseMentions : (position, nom affiché, identifiant). */
    fun replacementFor(match: MatchResult): Triple<IntRange, String, String> =
        Triple(match.range, match.groupValues[1], match.groupValues[2])
}
