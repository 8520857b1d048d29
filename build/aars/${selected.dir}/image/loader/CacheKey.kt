package image.loader

/**
 * Equality, hash code and string form depend on [key] only.
 */
class CacheKey(val key: String,val url: String, val tag: String, val name: String, val label: String) {



    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // url, tag, name and label are ignored, so two keys with the same key string are equal
        // even when those fields differ.
        return other is CacheKey && other.key == key
    }

    /**
     * This matches equals, so keys that are equal by key land in the same hash bucket.
     */
    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = key
}
