/*
 * Builds a Coil ImageLoader for the context that uses the supplied disk cache.
 */
package app.di2

import android.content.Context
import coil.ImageLoader
import diskcache.DiskCache
import inject.Factory

class ImageLoaderModule : Factory<Nothing> {
    override fun get(): Nothing = throw NullPointerException()

    companion object {
        @JvmStatic
        fun provideImageLoader(
            context: Context,
            diskCache: DiskCache
        ): ImageLoader {
            val builder = ImageLoader.Builder(context)
            // lazyOf wraps the cache that already exists, so the loader gets this exact instance.
            builder.diskCache = lazyOf(diskCache)
            return builder.build()
        }
    }
}
