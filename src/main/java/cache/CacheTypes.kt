package cache

/** The app graph's names for the storage cache's metadata store and the HTTP memory cache. */
typealias DiskCache = app.ixbenia.provider.StorageCacheMetadata

typealias CachePolicy = app.ixbenia.provider.KeyValueCache
