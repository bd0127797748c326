/*
 * Immutable value describing a cache time-to-live setting: whether it is on, a default duration in
 * milliseconds, and an enabledAt long. It can be built directly or decoded from a bit-flag int.
 * Equality compares all three fields, hashCode mixes the same three, and toString prints them in
 * declaration order.
 */
package app.cache;

import app.callbacks.ValueUtils;

public final class GlobalTtlSettings
{

    // Bit 0 set disables the TTL; bit 1 set selects the longer default duration.
    public GlobalTtlSettings(int flags)
    {
        // For example, flags 3 gives enabled false and 3600000 ms (one hour), while flags 0 gives
        // enabled true and 1800000 ms (thirty minutes); enabledAt is always 0 here.
        this((flags & 1) == 0, (flags & 2) != 0 ? 3600000L : 1800000L, 0L);
    }

    public GlobalTtlSettings(boolean enabled, long defaultDurationMs, long enabledAt)
    {
        this.enabled = enabled;
        this.defaultDurationMs = defaultDurationMs;
        this.enabledAt = enabledAt;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = true;
        if(this == obj)
        {
            return true;
        }
        if(!(obj instanceof GlobalTtlSettings))
        {
            return false;
        }
        obj = (GlobalTtlSettings)obj;
        if(enabled != ((GlobalTtlSettings) (obj)).enabled)
        {
            return false;
        }
        if(defaultDurationMs != ((GlobalTtlSettings) (obj)).defaultDurationMs)
        {
            return false;
        } else
        {
            // Reached only when enabled and defaultDurationMs already match, so the result hinges
            // on enabledAt alone.
            return enabledAt == ((GlobalTtlSettings) (obj)).enabledAt ? flag : false;
        }
    }

    @Override
    public final int hashCode()
    {
        int i = Boolean.hashCode(enabled);
        // The enabled hash, scaled by 31, seeds the duration hash through ValueUtils; the
        // enabledAt hash is then added to it.
        int k = ValueUtils.hashLong(defaultDurationMs, i * 31, 31);
        int j = Long.hashCode(enabledAt);
        return k + j;
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("GlobalTtlSettings(enabled=")).append(enabled).append(", defaultDurationMs=").append(defaultDurationMs).append(", enabledAt=").append(enabledAt).append(")").toString();
    }

    public final boolean enabled;
    public final long defaultDurationMs;
    public final long enabledAt;
}
