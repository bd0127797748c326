/*
 * One process-wide ConcurrentHashMap, created when the class loads and shared through a static
 * field.
 */
package app.messaging3;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SyncCacheHolder {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();
}
