/*
 * Brings the repository's remote config up to date: it skips the fetch while a loaded config is
 * fresh and no refresh is pending, and otherwise fetches, parses, caches and records the new
 * config. It returns true when the config is current or was stored, and false after a network,
 * parse or storage failure. Status goes to Loading before the fetch, and Failed is posted through
 * the status handler on fetch or parse errors.
 */
package app.remoteconfig

import app.init.LoggerHolder
import app.remoteconfig2.ParseErrorDetailsEvent
import app.remoteconfig2.ParseErrorEvent
import app.remoteconfig2.RequestOkEvent
import com.applovin.impl.iu_2
import com.applovin.impl.p00
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import com.ixtenix.felis.core.networking.client.NetworkClient.NetworkException
import kotlinx.coroutines.withContext
import net.valnelor.ConfigItem
import net.valnelor.ConfigResponse3
import net.valnelor.ConfigStatus

class LoadConfigSuspendLambda(private val repository: RemoteConfigRepositoryImpl) {
    suspend fun invoke(): Boolean {
        // Waiting here comes before reading configJson and storage, so the freshness check sees
        // the initialized state.
        repository.awaitInitialization()

        // a loaded config is kept while it is fresh and nothing is pending
        if (repository.configJson != null) {
            val storage = repository.storage
            val currentTimeMillis = System.currentTimeMillis()
            val maxAge: Long
            if (storage.state.isDebugMode()) {
                iu_2.c("RemoteConfig", "getMarker(...)", storage.marker)
                // The window is one hour in debug mode and 24 hours otherwise, so a config saved
                // two hours ago is stale in debug but still fresh in release.
                maxAge = 3600000L
            } else {
                maxAge = 86400000L
            }
            // A pending refresh forces a fetch even inside the freshness window.
            if (currentTimeMillis - storage.state.getSavedAt() < maxAge && storage.state.getPendingRefreshes().isEmpty()) {
                return true
            }
        }

        var previousConfig: ConfigItem? = zv.x_2.K(repository.settings.getRefreshReasons())
        // With no reason from the stored list but a pending refresh flagged, EmptyRefresh is sent
        // as the reason.
        if (previousConfig == null && repository.settings.hasPendingRefresh()) {
            previousConfig = ConfigItem.EmptyRefresh
        }
        repository.status.update(ConfigStatus.Loading)

        val requestTime: Long
        val etag: String
        val body: String
        try {
            val client = repository.client
            val remoteConfigResponse: ConfigResponse3 = repository.getCurrentConfig()
            val lastRequestTime: Long = repository.settings.getLastRequestTime()
            val reason = previousConfig
            val response: Pair<String, String> = withContext(client.dispatcher) {
                client.fetch(remoteConfigResponse, lastRequestTime, reason)
            }
            etag = response.first
            body = response.second
            // The time is taken after the response arrives and is saved only once caching
            // succeeds.
            requestTime = System.currentTimeMillis()
        } catch (e: NetworkException) {
            iu_2.c("RemoteConfig", "getMarker(...)", LoggerHolder.getMarker())
            val status = repository.status
            status.handler.post(p00(status, ConfigStatus.Failed(e), 14))
            return false
        }

        val configResponse: ConfigResponse3
        try {
            configResponse = repository.parseResponse(body)
        } catch (e: Exception) {
            iu_2.c("RemoteConfig", "getMarker(...)", LoggerHolder.getMarker())
            val status = repository.status
            status.handler.post(p00(status, ConfigStatus.Failed(e), 14))
            val analytics = repository.analytics.get()
            analytics.logEvent(ParseErrorEvent(repository.versionInfo.getLibraryVersion(),
                    etag,
                    e,
                    repository.config?.version))

            analytics.logEvent(ParseErrorDetailsEvent(repository.versionInfo.getLibraryVersion(),
                    etag,
                    e, body))

            return false
        }

        // When this returns true the call ends before the config, cache, request time or status
        // are changed.
        if (repository.handleUidOverride(configResponse)) {
            return true
        }

        // The in-memory config is replaced before the cache write, so a later storage failure
        // returns false with the new config already in place.
        repository.config = configResponse
        repository.configJson = body

        repository.analytics
                .get()
                .logEvent(RequestOkEvent(repository.versionInfo.getLibraryVersion(),
                        etag,
                        repository.config?.version))

        try {
            val storage = repository.storage
            storage.state.setExpired(false)
            storage.cache.put("remoteConfig",
                    body,
                    true)
        } catch (e: Exception) {
            iu_2.c("RemoteConfig", "getMarker(...)", repository.marker)
            return false
        }

        try {
            repository.settings.setLastRequestTime(requestTime)
            repository.settings.setAppVersion(repository.versionInfo.getAppVersion())
            // The reason list is flushed only when a real reason was sent, not for null or
            // EmptyRefresh.
            if (previousConfig != null && previousConfig != ConfigItem.EmptyRefresh) {
                repository.settings.updateRefreshReasons(ConfigLambdas.flushList)
            }
        } catch (e: Exception) {
            iu_2.c("RemoteConfig", "getMarker(...)", repository.marker)
            return false
        }
        // Loaded is set only after caching and every settings write have succeeded.
        repository.status.update(ConfigStatus.Loaded)
        return true
    }
}
