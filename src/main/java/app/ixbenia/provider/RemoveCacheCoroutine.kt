package app.ixbenia.provider

import com.ixtenix.felis.core.networking.cache.StorageCacheImpl

/**
 * Extension function to remove the cached remote config file using coroutines
 */
suspend fun StorageCacheImpl.remove() {
    val key = hash("remoteConfig")
    // Does nothing if no file exists under this key.
    removeFile(key)
}
