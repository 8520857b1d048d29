package image.loader

internal object ImageLoaderDefaults {

    /**
     * The value stored under this key does not matter; only a non-null entry is checked.
     */
    val defaultKey: Extras.Key<Unit> = Extras.Key(Unit)

    val defaultFactory: SingletonImageLoader.Factory = SingletonImageLoaderFactory()

    /** True when the loader's default extras carry [defaultKey]. */
    fun isDefault(imageLoader: ImageLoader): Boolean {
        // Only loaders built by SingletonImageLoaderFactory store Unit here.
        return imageLoader.defaults.extras.map[defaultKey] != null
    }
}
