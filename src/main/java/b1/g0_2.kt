/*
 * Builds a k2_2 from a token obtained through a, multiplying both timing values by 1,000,000.
 * Equality compares a and c by value but b by identity.
 */
package b1

class g0_2(
    @JvmField val a: y_2,
    @JvmField val b: w0_2,
    @JvmField val c: Long
) : m_2 {

    override fun a(f: f2): g2 {
        val token = a.a(f)
        return k2_2().also {
            it.c = token
            it.d = b
            val lead = token.o()
            // (u + o) scaled. For example, 3 and 2 give 5,000,000.
            it.a = (token.u() + lead) * 1_000_000L
            it.b = c * 1_000_000L
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is g0_2 &&
            other.a == a &&
            other.b === b &&
            other.c == c
    }

    override fun hashCode(): Int {
        var result = a.hashCode()
        result = 31 * result + b.hashCode()
        result = 31 * result + c.hashCode()
        return result
    }
}
