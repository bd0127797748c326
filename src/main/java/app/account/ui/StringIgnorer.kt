/*
 * Accepts a string and discards it, always returning null whatever the kind; PRIMARY and SECONDARY
 * are shared instances differing only in kind.
 */
package app.account.ui

class StringIgnorer(val kind: Int) : (String) -> Unit? {
    override fun invoke(text: String): Unit? {
        when (kind) {
            0 -> text
            else -> text
        }
        return null
    }

    companion object {
        @JvmField
        val PRIMARY = StringIgnorer(0)

        @JvmField
        val SECONDARY = StringIgnorer(1)
    }
}
