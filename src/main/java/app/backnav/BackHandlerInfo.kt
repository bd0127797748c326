/*
 * Value key pairing an owner with a composite key. Two instances are equal only when both fields
 * match, and the hash combines the same two fields, so it stays consistent with equals.
 */
package app.backnav

import jk.DocumentIconsKt

class BackHandlerInfo(
    val compositeKey: Long,
    val owner: Any
) : DocumentIconsKt() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BackHandlerInfo) return false
        
        if (owner != other.owner) return false
        if (compositeKey != other.compositeKey) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = owner.hashCode()
        // Owner hash first, then the 31-multiplier step: owner hash h with key k gives 31*h +
        // k.hashCode().
        result = 31 * result + compositeKey.hashCode()
        return result
    }

    override fun toString(): String {
        return "BackHandlerInfo(owner=" + owner + ", compositeKey=" + compositeKey + ")"
    }
}
