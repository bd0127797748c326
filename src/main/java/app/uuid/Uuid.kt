/*
 * An immutable, serializable 128-bit identifier held as two Longs, ordered as unsigned values by
 * the high half and then the low half.
 */
package app.uuid

import java.io.Serializable

class Uuid(val mostSigBits: Long, val leastSigBits: Long) : Serializable, Comparable<Uuid> {
    override operator fun compareTo(other: Uuid): Int {
        // The comparison is unsigned: mostSigBits -1 sorts after 1, since as a ULong it is the
        // largest value.
        return if (mostSigBits != other.mostSigBits) {
            mostSigBits.toULong()
                .compareTo(other.mostSigBits.toULong())
        } else {
            leastSigBits.toULong()
                .compareTo(other.leastSigBits.toULong())
        }
    }

    override fun equals(other: Any?): Boolean =
        (this === other) ||
                (other is Uuid &&
                        this.mostSigBits == other.mostSigBits &&
                        this.leastSigBits == other.leastSigBits)

    override fun hashCode(): Int {
        // Swapped halves such as (1, 2) and (2, 1) share a hash but are not equal.
        return (mostSigBits xor leastSigBits).hashCode()
    }

    override fun toString(): String {
        // Dashes at 8, 13, 18 and 23 split the 36 bytes into 8-4-4-4-12 groups. The high half
        // fills the first three groups and the low half fills the last two.
        val buf = ByteArray(36)
        qh.v_2.W(mostSigBits, buf, 0, 0, 4)
        // '-'
        buf[8] = 45
        qh.v_2.W(mostSigBits, buf, 9, 4, 6)
        buf[13] = 45
        qh.v_2.W(mostSigBits, buf, 14, 6, 8)
        buf[18] = 45
        qh.v_2.W(leastSigBits, buf, 19, 0, 2)
        buf[23] = 45
        qh.v_2.W(leastSigBits, buf, 24, 2, 8)
        return String(buf, pk.a_2.a)
    }

    companion object {
        val NIL: Uuid = Uuid(0L, 0L)
    }
}
