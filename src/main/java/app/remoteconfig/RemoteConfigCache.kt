package app.remoteconfig

import app.ads.EnvironmentInfo
import app.init.LoggerHolder
import app.factories2.ServiceDiscovery
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import org.slf4j.Logger
import org.slf4j.MarkerFactory
import kotlin.coroutines.cancellation.CancellationException

class RemoteConfigCache(
    private val storageCache: StorageCache,
    private val metadata: RemoteConfigStore,
    private val environmentInfo: dagger.Lazy<EnvironmentInfo>,
    private val serviceDiscovery: dagger.Lazy<ServiceDiscovery>,
) {
    private val logger: Logger = LoggerHolder.logger

    suspend fun load(): String? {
        val marker = MarkerFactory.getMarker("RemoteConfig")
        logger.debug(marker, "Load cached RemoteConfig begin.")

        // The flag is set before the upgrade check runs, so if an upgrade is detected,
        // metadata.clear() wipes it again with the other stored values.
        if (FelisErrorReporting.isLastRunCrashed()) {
            val crashedMarker = MarkerFactory.getMarker("RemoteConfig")
            logger.debug(crashedMarker, "App has crashed, matching logs disabled.")
            metadata.setAppCrashed(true)
        }

        try {
            if (handleUpgrade()) {
                // Upgrade has happened, the cached configuration is not used
                return null
            }

            val rawCacheContent = storageCache.get("remoteConfig")?.read()

            if (rawCacheContent != null) {
                logger.debug(marker, "Loaded remoteConfig response.")
                return rawCacheContent
            } else {
                logger.debug(marker, "Failed to load remoteConfig: no config in cache.")
                return null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            logger.warn(marker, "Failed to load remoteConfig response.")
            return null
        }
    }

    /**
     * Keeps [body] as the cached config, marked to outlive the cache's size limit, for the app
     * version running now.
     */
    suspend fun save(body: String) {
        storageCache.put("remoteConfig", body, true)
        metadata.versionCode = environmentInfo.get().getTimestamp()
    }

    suspend fun handleUpgrade(): Boolean {
        val currentVersionCode = environmentInfo.get().getTimestamp()
        val cacheVersionCode = metadata.versionCode

        // Any difference counts as an upgrade, whether the value went up or down. The stored value
        // defaults to 0 when nothing was saved yet.
        if (currentVersionCode != cacheVersionCode) {
            val marker = MarkerFactory.getMarker("RemoteConfig")
            logger.debug(marker, "App has been updated.")

            // The storage cache (the cached body with it), the stored metadata and the service
            // discovery are all cleared together, so nothing saved under the old version is kept.
            storageCache.remove()

            metadata.clear()

            serviceDiscovery.get().clear()

            return true
        }

        // App has not been updated
        return false
    }
}
