package app.cache

import coil.request.Options as LoaderContext
import image.loader.CacheKey

/**
 * Uses the key string of the [CacheKey] as its memory cache key.
 */
class UrlCacheKeyer : CacheKeyer<CacheKey> {

    override fun key(value: CacheKey, loaderContext: LoaderContext): String? {
        // The key is returned unchanged and does not depend on loaderContext.
        return value.key
    }
}
