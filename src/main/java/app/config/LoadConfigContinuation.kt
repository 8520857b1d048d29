package app.config

import app.remoteconfig2.ParseErrorDetailsEvent
import app.remoteconfig2.ParseErrorEvent
import app.remoteconfig2.RequestOkEvent
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import configmodel.ConfigState
import kotlinx.coroutines.CoroutineScope
import model.RemoteConfig

/**
 * One load of the remote config: skipped while the held config is under a day old and no
 * refresh is pending; otherwise downloads, parses, caches and publishes it. Returns whether the
 * load succeeded. A failed download or parse keeps the held config and publishes Failed.
 */
class LoadConfigContinuation(private val repository: RemoteConfigRepositoryImpl) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        repository.waitInitCache()
        val metadata = repository.metadata
        val pending = metadata.getPendingRefreshReasons()
        if (repository.cachedConfig != null && System.currentTimeMillis() - metadata.getLastUpdate() < MAX_AGE_MILLIS &&
            pending.isEmpty()
        ) {
            return true
        }
        val reason = pending.firstOrNull()
        repository.configFlow.postValue(ConfigState.Loading)

        val version = repository.environmentInfo.getLibraryVersion()
        val (hostname, body) = try {
            repository.network.download(repository.cachedConfig, metadata.getLastUpdate(), reason)
        } catch (e: Exception) {
            repository.configFlow.postValue(ConfigState.Failed(e))
            return false
        }

        val config: RemoteConfig = try {
            repository.parseResponse(body)
        } catch (e: Exception) {
            repository.configFlow.postValue(ConfigState.Failed(e))
            val analytics = repository.analytics.get()
            analytics.logEvent(ParseErrorEvent(version, hostname, e, repository.cachedConfig?.revision))
            analytics.logEvent(ParseErrorDetailsEvent(version, hostname, e, body))
            return false
        }

        // A uid override asks for a new load instead of keeping this response.
        if (repository.handleUidOverride(config)) {
            return true
        }
        repository.cachedConfig = config
        repository.rawResponse = body
        repository.analytics.get().logEvent(RequestOkEvent(version, hostname, config.revision))

        try {
            repository.cache.save(body)
            metadata.setLastUpdate(System.currentTimeMillis())
            if (reason != null) {
                metadata.updatePendingRefreshReasons { it.remove(reason) }
            }
        } catch (e: Exception) {
            repository.configFlow.postValue(ConfigState.Failed(e))
            return false
        }
        repository.configFlow.postValue(ConfigState.Loaded)
        return true
    }

    companion object {
        private const val MAX_AGE_MILLIS = 86_400_000L
    }
}
