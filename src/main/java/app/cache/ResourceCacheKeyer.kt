package app.cache

import android.content.res.Configuration
import coil.request.Options as LoaderContext
import image.loader.CacheKey

/**
 * Memory cache keys for android.resource uris, which include the night mode bits
 * of the current configuration.
 */
class ResourceCacheKeyer : CacheKeyer<CacheKey> {

    override fun key(value: CacheKey, loaderContext: LoaderContext): String? {
        if (value.tag == "android.resource") {
            val stringUri = value.toString()
            // Masking keeps only the night mode bits, so light and dark variants of one resource
            // get separate keys.
            return stringUri + ':' + (loaderContext.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        }
        return null
    }
}
