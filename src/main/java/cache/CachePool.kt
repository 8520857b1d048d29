package cache

/**
 * The promo news caches shared by every image handler of one news plug-in: one file store per
 * cached file path.
 */
class CachePool {
    @JvmField
    val fileStores: HashMap<String, Any> = HashMap()
}
