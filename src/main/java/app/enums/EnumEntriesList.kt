/*
 * Presents a fixed array of enum constants as a read-only list, answering contains and indexOf in
 * constant time by checking only the slot equal to a constant's ordinal.
 */
package app.enums

import java.io.Serializable
import kotlin.enums.EnumEntries

internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) :
    AbstractList<T>(),
    EnumEntries<T>,
    Serializable {

    override val size: Int get() = entries.size

    override fun contains(element: T): Boolean {
        return element.ordinal.let { it in entries.indices && entries[it] === element }
    }

    override fun get(index: Int): T {
        return entries.getOrElse(index) { throw IndexOutOfBoundsException("index: $index, size: ${entries.size}") }
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Only the ordinal slot is ever checked, so the first and last index always agree.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)

}
