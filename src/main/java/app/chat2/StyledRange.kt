/*
 * Holds one styled text span with value equality: two spans match when type, start, end and url
 * all agree, and then hash alike.
 */
package app.chat2

/**
 * A styled range of text with its style type and link target.
 */
class StyledRange(
 val type: String,
 val start: Int,
 val end: Int,
 val url: String,
) {
 override fun equals(other: Any?): Boolean {
 if (this === other) return true
 if (other !is StyledRange) return false
 if (start != other.start) return false
 if (end != other.end) return false
 if (type != other.type) return false
 if (url != other.url) return false
 return true
 }

 override fun hashCode(): Int {
 // Folds in each field with multiplier 31, covering all four fields that equals compares.
 var result = start.hashCode()
 result = result * 31 + end.hashCode()
 result = result * 31 + type.hashCode()
 result = result * 31 + url.hashCode()
 return result
 }

 override fun toString(): String = "StyledRange(start=$start, end=$end, type=$type, url=$url)"
}
