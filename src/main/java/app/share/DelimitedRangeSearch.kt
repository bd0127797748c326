/*
 * Holds a list of delimiters and runs one of several actions on it, chosen by kind when the object
 * is invoked with two arguments. Kinds 0 and 1 pass the delimiters and the first argument, used as
 * the composer, to IconSource.SectionItems, and other kinds above 2 pass them to
 * ListComposables.ItemList. In those branches the second argument is only cast to Int. Kind 2
 * searches the first argument, as text, from the position given in the second argument and returns
 * a pair of index and length, or null when nothing matches.
 */
package app.share

import icons.IconSource
import lists.ListComposables

class DelimitedRangeSearch : Function2<Any?, Any?, Any?> {
    @JvmField val kind: Int
    @JvmField val delimiters: List<*>

    constructor(delimiters: List<*>) {
        this.kind = 2
        this.delimiters = delimiters
    }

    /**
     * The changed argument is accepted but never stored, so only kind and delimiters shape later
     * calls.
     */
    constructor(delimiters: List<*>, changed: Int, kind: Int) {
        this.kind = kind
        this.delimiters = delimiters
    }

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val composer = p1 as m2.r_2
            // The cast makes a non-Int second argument fail here, although its value is not used
            // afterwards.
            p2 as Int
            IconSource.SectionItems(delimiters, composer, m2.s_2.C(1))
            Unit
        }
        1 -> {
            val composer = p1 as m2.r_2
            p2 as Int
            IconSource.SectionItems(delimiters, composer, m2.s_2.C(1))
            Unit
        }
        2 -> {
            // Finds the first delimiter at or after the start index and yields its index and length.
            val sequence = p1 as CharSequence
            var startIndex = p2 as Int
            val candidates = delimiters as Collection<*>
            var found: Pair<Int, String>? = null
            // With exactly one delimiter the search is a plain indexOf from startIndex. For
            // example, "a,b" with [","] from 0 finds index 1 and yields (1, 1). The emptiness and
            // size checks below repeat what the size test already guarantees.
            if (candidates.size == 1) {
                val iterable = candidates as Iterable<*>
                val single: Any?
                if (iterable is List<*>) {
                    val listSize = iterable.size
                    if (listSize == 0) {
                        throw NoSuchElementException("List is empty.")
                    }
                    if (listSize != 1) {
                        throw IllegalArgumentException("List has more than one element.")
                    }
                    single = iterable[0]
                } else {
                    val iterator = iterable.iterator()
                    if (!iterator.hasNext()) {
                        throw NoSuchElementException("Collection is empty.")
                    }
                    single = iterator.next()
                    if (iterator.hasNext()) {
                        throw IllegalArgumentException("Collection has more than one element.")
                    }
                }
                val delimiter = single as String
                val index = sequence.indexOf(delimiter, startIndex)
                if (index >= 0) {
                    found = Pair(index, delimiter)
                }
            } else {
                // A negative start is clamped to 0 before the scan, so -3 behaves like 0.
                startIndex = if (startIndex < 0) 0 else startIndex
                // The range runs up to and including the length, and an IntRange always has step
                // 1. So only the step > 0 test below can hold, and a start past the length, such
                // as 5 on a text of length 3, skips the loop and returns null.
                val indices: IntProgression = IntRange(startIndex, sequence.length)
                val step = indices.step
                val last = indices.last
                if (sequence is String) {
                    if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                        while (true) {
                            var match: String? = null
                            // Delimiters are tried in list order at each index, so the first one
                            // that matches wins, even over a longer one. With ["a", "ab"] on "xab"
                            // from 0, index 1 matches "a" and the result is (1, 1).
                            for (candidate in candidates) {
                                val delimiter = candidate as String
                                if (delimiter.regionMatches(0, sequence, startIndex, delimiter.length, false)) {
                                    match = delimiter
                                    break
                                }
                            }
                            if (match != null) {
                                found = Pair(startIndex, match)
                                break
                            }
                            // The scan stops after the last index, and found then stays null. The
                            // String and non-String branches run the same scan.
                            if (startIndex == last) break
                            startIndex += step
                        }
                    }
                } else if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                    while (true) {
                        var match: String? = null
                        for (candidate in candidates) {
                            val delimiter = candidate as String
                            if (delimiter.regionMatches(0, sequence, startIndex, delimiter.length, false)) {
                                match = delimiter
                                break
                            }
                        }
                        if (match != null) {
                            found = Pair(startIndex, match)
                            break
                        }
                        if (startIndex == last) break
                        startIndex += step
                    }
                }
            }
            // Only the length of the matched delimiter is returned, not its text.
            if (found != null) Pair(found.first, found.second.length) else null
        }
        else -> {
            val composer = p1 as m2.r_2
            p2 as Int
            ListComposables.ItemList(delimiters, composer, m2.s_2.C(1))
            Unit
        }
    }
}
