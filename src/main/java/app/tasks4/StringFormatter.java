package app.tasks4;

/**
 * Shared string builders for messages and toString() bodies.
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    /**
     * The number goes between prefix and suffix: (3, "PIN incorrect (", "/5)") gives
     * "PIN incorrect (3/5)".
     */
    public static String format(int number, String prefix, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix).toString();
    }

    /**
     * Returns the builder rather than a string so callers can keep appending the remaining parts.
     */
    public static StringBuilder concat(String first, String second, String third, String fourth, String fifth) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        builder.append(fifth);
        return builder;
    }
}
