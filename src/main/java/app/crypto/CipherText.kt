/*
 * Wraps ciphertext bytes with equality and hashing by array content.
 */
package app.crypto

/**
 * Ciphertext bytes.
 */
class CipherText(
 val bytes: ByteArray) {
    override fun equals(other: Any?): Boolean = other is CipherText && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()

    /**
     * Prints only the byte count.
     */
    override fun toString(): String = "CipherText(len=${bytes.size})"
}
