package keys;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Raw-typed map, so any key and value types go in and reads need casts.
 */
public final class KeyCache {
    /** The global cache instance. */
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();
}
