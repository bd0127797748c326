/*
 * Keeps a chain of FieldValue snapshots reached from head through next, with the newest at head
 * and their text lengths summed in length. onTextChanged ignores a value equal to the head,
 * overwrites the head when only parts other than text differ, and otherwise pushes a new head
 * built on the previous one and clears tail; once length passes 100,000, the last node of the
 * chain is removed.
 */
package app.input

import editing.FieldValue
import nodes.TaggedNode

class TextEditHistory {
    @JvmField var head: TaggedNode? = null
    @JvmField var tail: TaggedNode? = null
    @JvmField var length: Int = 0
    @JvmField var lastChangeTime: Long? = null
    @JvmField var pendingMerge: Boolean = false

    fun onTextChanged(c: FieldValue) {
        pendingMerge = false
        val currentHead = head
        if (c == (currentHead?.value as FieldValue?)) return
        val next = c.annotatedText.text
        val headNext = head?.value as FieldValue?
        val nextStr = headNext?.annotatedText?.text
        if (next == nextStr) {
            head?.value = c
            return
        }
        head = TaggedNode(13, head, c, false)
        tail = null
        length += c.annotatedText.text.length
        // length counts the text length of every entry kept.
        if (length > 100_000) {
            // Drops the oldest entry
            var current: TaggedNode? = head
            // Stops at the next-to-last node; with only one node the walk stops at head, subtracts
            // nothing and leaves it in place.
            while (true) {
                val nextNode = (current?.next as TaggedNode?)?.next as TaggedNode?
                if (nextNode == null) break
                current = current?.next as TaggedNode?
            }
            length -= ((current?.next as TaggedNode?)?.value as FieldValue?)?.annotatedText?.text?.length ?: 0
            current?.next = null
        }
    }
}
