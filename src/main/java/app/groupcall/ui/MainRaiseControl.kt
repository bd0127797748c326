/*
 * Pairs the levee flag with onBasculer. hashCode is levee's hash times 31 plus the callback's
 * hash.
 */
package app.groupcall.ui

data class MainRaiseControl(
    val onBasculer: () -> Unit,
    val levee: Boolean,
) {
    override fun hashCode(): Int = levee.hashCode() * 31 + onBasculer.hashCode()

    override fun toString(): String = "ControleMain(levee=$levee, onBasculer=$onBasculer)"
}
