/*
 * Carries the moderation counts, the peutRetirerInitiateur flag and four action callbacks as one
 * value. The data class compares and hashes all seven properties, and toString prints them under
 * the name ControlesModeration.
 */
package app.groupcall.ui

data class ModerationControls(
    val mainsLevees: Int,
    val coupes: Int,
    val peutRetirerInitiateur: Boolean,
    val onCouperTousSauf: () -> Unit,
    val onRendreLaParole: () -> Unit,
    val onRendreLaParoleATous: () -> Unit,
    val onRetirerInitiateur: () -> Unit,
) {
    override fun toString(): String =
        "ControlesModeration(mainsLevees=$mainsLevees, coupes=$coupes, peutRetirerInitiateur=$peutRetirerInitiateur" +
            ", onCouperTousSauf=$onCouperTousSauf, onRendreLaParole=$onRendreLaParole" +
            ", onRendreLaParoleATous=$onRendreLaParoleATous, onRetirerInitiateur=$onRetirerInitiateur)"
}
