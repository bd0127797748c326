package of

/**
 * A state of the call gate that UiUtils.renderGroupCallGate draws over the app (R8's of.m_2).
 * The gate reads [a] as the key of its LaunchedEffect and draws nothing for [i].
 * The original class is not in the tree: only what the gate uses is written here.
 */
interface m_2 {
    /** The key of this state, for effects that restart when it changes. */
    fun a(): Any?
}

/** No call: the gate draws nothing. Its key is null. */
object i : m_2 {
    override fun a(): Any? = null
}
