package h0

object d_2 {
    /**
     * Short label of a message lifetime in milliseconds, in its largest whole units: 300000 gives
     * "5 min", 3600000 gives "1 h", 5400000 gives "1 h 30 min", 172800000 gives "2 d". A lifetime
     * of zero or less has no label (null); a part under one second is dropped.
     */
    @JvmStatic
    fun W(ttlMillis: Long): String? {
        if (ttlMillis <= 0L) return null
        val totalSeconds = ttlMillis / 1000L
        val days = totalSeconds / 86400L
        val hours = totalSeconds % 86400L / 3600L
        val minutes = totalSeconds % 3600L / 60L
        val seconds = totalSeconds % 60L
        val parts = ArrayList<String>()
        if (days > 0L) parts.add("$days d")
        if (hours > 0L) parts.add("$hours h")
        if (minutes > 0L) parts.add("$minutes min")
        if (seconds > 0L) parts.add("$seconds s")
        return if (parts.isEmpty()) null else parts.joinToString(" ")
    }
}
