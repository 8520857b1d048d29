package app.cache

import coil.request.Options as LoaderContext

/**
 * Converts an input of type [T] into a memory cache key, or null if it has none.
 *
 * [loaderContext] is the context used to load the data.
 */
interface CacheKeyer<T> {

    /**
     * Implementations return null for inputs they do not handle.
     */
    fun key(value: T, loaderContext: LoaderContext): String?
}
