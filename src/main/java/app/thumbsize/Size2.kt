/*
 * Holds a width and height pair with value equality, a combined hash and a readable string form.
 */
package app.thumbsize

import sizes.OptionalColor

class Size2(
    val width: OptionalColor,
    val height: OptionalColor,
) {
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else if (other !is Size2) false
        else if (this.width != other.width) false
        else if (this.height != other.height) false
        else true
    }
    /**
     * For example, a width hash of 2 and a height hash of 5 give 31*2 + 5 = 67.
     */
    override fun hashCode(): Int = 31 * this.width.hashCode() + this.height.hashCode()
    override fun toString(): String = "Size(width=${this.width}, height=${this.height})"
    companion object {
        val DEFAULT = Size2(ColorDefaults, ColorDefaults)
    }
}
