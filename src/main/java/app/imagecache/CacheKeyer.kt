package app.imagecache

import imagerequest.ImageRequestOptions

/**
 * A type-safe function to map input [value] into cache-key string which must uniquely identify the output
 * bitmap result.
 */
fun interface CacheKeyer<T : Any> {
    /**
     * Return a String that uniquely identifies the [value].
     *
     * @see FileCacheKey
     * @see UriCacheKey
     */
    fun key(value: T, options: ImageRequestOptions): String?
}
