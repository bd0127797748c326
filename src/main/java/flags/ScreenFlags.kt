package flags

/** Process-wide screen flag; MiscLambda's kind 2 (a DisposableEffect body) sets [active]. */
object ScreenFlags {
    @JvmField
    var active: Boolean = false
}
