package app.crypto

/**
 * Plaintext bytes; [toString] never reveals the content.
 */
class ClearText(
 val bytes: ByteArray) {
    override fun equals(other: Any?): Boolean = other is ClearText && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()

    /**
     * Fixed text with no length, so logging or string templates reveal nothing about the
     * plaintext.
     */
    override fun toString(): String = "ClearText(HIDDEN)"
}
