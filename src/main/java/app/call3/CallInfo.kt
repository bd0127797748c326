/*
 * Value pairing a call kind, AUCUN by default, with optional peer and group ids.
 */
package app.call3

data class CallInfo(
    val nature: CallKind = CallKind.AUCUN,
    val interlocuteurId: String? = null,
    val groupeId: String? = null
) {
    override fun toString(): String =
        "Appel(nature=$nature, interlocuteurId=$interlocuteurId, groupeId=$groupeId)"
}
