/*
 * Wraps android.util.Log under one fixed tag and puts a bracketed list of labels, given at
 * construction, before every message. The constructor builds that prefix, rejects tags longer than
 * 23 characters, and probes Log.isLoggable once to cache the lowest enabled level. debug and
 * verbose check that cached level, while warn and the two error methods call Log without
 * consulting it. Every method builds its text through formatMessage.
 */
package app.logging;

import android.util.Log;

import java.util.Locale;

public final class TaggedLogger {
    public final String tag;
    public final String prefix;
    public final int minLevel;

    public TaggedLogger(String str, String... strArr) {
        String str2 = "";
        if (strArr.length != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (CharSequence charSequence : strArr) {
                // Only '[' is in the builder before the first label, so the comma is skipped
                // there: labels "a" and "b" give "[a,b] ".
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(charSequence);
            }
            sb.append("] ");
            str2 = sb.toString();
        }
        this.prefix = str2;
        this.tag = str;
        if (str.length() <= 23) {
            // Lowest log level that is enabled for this tag
            int i = Log.VERBOSE;
            // The scan runs from VERBOSE (2) up to ASSERT (7). If no level is loggable, i ends at
            // 8, and debug (3) and verbose (2) both stay silent.
            while (i <= 7 && !Log.isLoggable(this.tag, i)) {
                i++;
            }
            this.minLevel = i;
            return;
        }
        throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", new Object[]{str, Integer.valueOf(23)}));
    }

    public final void debug(String str, Object... objArr) {
        if (this.minLevel <= 3) {
            Log.d(this.tag, formatMessage(str, objArr));
        }
    }

    public final void logErrorWithException(String str, Exception exc, Object... objArr) {
        Log.e(this.tag, formatMessage(str, objArr), exc);
    }

    public final void logError(String str, Object... objArr) {
        Log.e(this.tag, formatMessage(str, objArr));
    }

    public final String formatMessage(String str, Object... objArr) {
        // With no arguments the string is used as it is, so a '%' in it is never treated as a
        // format specifier.
        if (objArr.length > 0) {
            str = String.format(Locale.US, str, objArr);
        }
        return this.prefix.concat(str);
    }

    public final void verbose(String str, Object... objArr) {
        if (this.minLevel <= 2) {
            Log.v(this.tag, formatMessage(str, objArr));
        }
    }

    public final void warn(String str, Object... objArr) {
        Log.w(this.tag, formatMessage(str, objArr));
    }
}
