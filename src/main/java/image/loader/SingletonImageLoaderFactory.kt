/*
 * Builds the default singleton image loader, tagging its request defaults' extras with
 * ImageLoaderDefaults.defaultKey mapped to Unit so that ImageLoaderDefaults.isDefault can later
 * recognise loaders made here. The tagged extras, lazily created memory and disk caches, no event
 * listener and the builder's components go into RealImageLoader.Options.
 */
package image.loader

import android.content.Context
import image.disk.singletonDiskCache
import image.request.ImageRequest
import image.util.toImmutableMap

/**
 * Default [SingletonImageLoader.Factory]. The request defaults of the loaders it builds carry
 * [ImageLoaderDefaults.defaultKey] in their extras, so they can be recognised later.
 */
class SingletonImageLoaderFactory : SingletonImageLoader.Factory {

    override fun newImageLoader(context: Context): RealImageLoader {
        val builder = ImageLoader.Builder(context)
        val isDefault: Unit? = Unit
        val key: Extras.Key<Unit> = ImageLoaderDefaults.defaultKey
        val extras: Extras.Builder = builder.extras
        val map = extras.map
        if (isDefault != null) {
            map[key] = isDefault
        } else {
            map.remove(key)
        }
        val defaultExtras = Extras(toImmutableMap(extras.map))
        // Only the extras of the builder's defaults are replaced, so every other default value is
        // kept as is.
        val defaults: ImageRequest.Defaults = builder.defaults.copy(extras = defaultExtras)
        // Kotlin lazy defers building either cache until RealImageLoader first reads it.
        val memoryCacheLazy = lazy { builder.buildMemoryCache() }
        val diskCacheLazy = lazy { singletonDiskCache() }
        val eventListenerFactory: EventListener.Factory = EventListeners.Defaults.NONE
        // Falls back to an empty registry when the builder has no components set.
        val components: ComponentRegistry = builder.components ?: ComponentRegistry()
        val options = RealImageLoader.Options(
            builder.context,
            defaults,
            memoryCacheLazy,
            diskCacheLazy,
            eventListenerFactory,
            components
        )
        return RealImageLoader(options)
    }
}
