package app.util

/**
 * Small string helpers of the call code (CallEventSaver, SignalCollector, GroupCallCollector).
 */
object StringUtils {

    /** True when [value] is null, empty or only whitespace. */
    @JvmStatic
    fun isBlankOrNull(value: String?): Boolean = value.isNullOrBlank()

    /** The first [length] characters of [value] (all of it when shorter); the short form of an id. */
    @JvmStatic
    fun take(length: Int, value: String): String = value.take(length)

    /**
     * The short form of a call event's id (its first [length] characters), as [take]. The call
     * code asks for it once an event is handled; the result is not kept.
     */
    @JvmStatic
    fun recordEvent(length: Int, id: String): String = take(length, id)
}
