package app.runner2

/** Obtention de la clé en cours. */
object Loading : KeyResult() {
    override fun toString(): String = "Loading"
}
