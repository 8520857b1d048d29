package app.cache

import coil.request.Options as LoaderContext
import melleRen.LoaderOptions
import image.loader.CacheKey
import image.loader.UriPathKt
import image.loader.isOptionEnabled
import t50.d0_2

/**
 * Memory cache keys for file based image requests, which include a value
 * read from the file's metadata.
 */
class FileCacheKeyer : CacheKeyer<CacheKey> {

    override fun key(value: CacheKey, loaderContext: LoaderContext): String? {
        // Only file uris with a path that do not point into the assets.
        if ((value.tag == null || value.tag == "file") && value.label != null && !(value.tag == "file" && UriPathKt.pathSegments(
                value
            ).firstOrNull() == "android_asset")
        ) {
            // When the disk cache option is off, no key is produced.
            if (loaderContext.isOptionEnabled(LoaderOptions.diskCache)) {
                val uri = UriPathKt.toUriString(value)
                if (uri != null) {
                    val path = d0_2.get(uri)
                    val metadata = loaderContext.fileSystem.j(path)
                    // The metadata field is appended so the key follows the file's current
                    // metadata. A changed value yields a new key instead of reusing an old entry.
                    return "$value-${metadata.f}"
                }
            }
        }
        return null
    }
}
