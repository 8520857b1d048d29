/*
 * Holds a single process-wide MediaStorage in a mutable static field, null until some code assigns
 * it.
 */
package sourcefactory;

import storage.MediaStorage;

public final class StorageRegistry {
    public static MediaStorage storage;
}
