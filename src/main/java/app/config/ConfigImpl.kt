/*
 * Implements Config by delegating to a RemoteConfigRepository, with each suspend getter reading
 * one field of the repository's current config and yielding null when getConfig returns null.
 * subscribeTo turns a suspend query into a MediatorLiveData that re-runs the query on the given
 * scope each time the repository's load-state LiveData emits, and once right away. The config
 * flow, refresh and raw response pass straight through to the repository.
 */
package app.config

import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import model.ConfigEventReason
import model.LoadState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfigImpl(
    private val repository: RemoteConfigRepository,
    private val scope: CoroutineScope,
) : Config {

    override fun subscribeTo(block: suspend Config.() -> Any?): MediatorLiveData<Any?> {
        val mediator = MediatorLiveData<Any?>()
        // MediatorLiveData starts with a null value, so without this flag a block that first
        // returns null would never be emitted; with it, the first null result is still set.
        var firstEmit = true

        // Only emit on the first run or when the value differs (do not emit duplicates)
        fun updateValue() {
            scope.launch {
                val value = block(this@ConfigImpl)
                if (firstEmit || mediator.value != value) {
                    firstEmit = false
                    mediator.value = value
                }
            }
        }

        // The emitted LoadState is ignored and each change just re-runs block; MediatorLiveData
        // only observes this source while the mediator itself has an active observer.
        mediator.addSource(repository.getConfigFlow()) { updateValue() }

        // Emit the current value right away
        updateValue()

        return mediator
    }

    override suspend fun getConnectivityTest(): String? {
        return repository.getConfig()?.connectivityTest
    }

    override suspend fun getAnalytics(): String? {
        return repository.getConfig()?.analytics
    }

    override suspend fun getAds(): String? {
        return repository.getConfig()?.ads
    }

    override suspend fun getDeviceInfo(): String? {
        return repository.getConfig()?.deviceInfo
    }

    override fun getConfigFlow(): LiveData<LoadState> {
        return repository.getConfigFlow()
    }

    override fun refresh(reason: ConfigEventReason) {
        repository.refresh(reason)
    }

    /**
     * Unlike the field getters, this reads the raw response rather than a field of getConfig.
     */
    override suspend fun getRawResponse(): String? {
        return repository.getRawResponse()
    }

    override suspend fun getSettings(): String? {
        return repository.getConfig()?.settings
    }

    override suspend fun getServices(): String? {
        return repository.getConfig()?.services
    }

    override suspend fun getUser(): String? {
        return repository.getConfig()?.user
    }

    override suspend fun getFeatures(): String? {
        return repository.getConfig()?.features
    }

    override suspend fun getMessages(): String? {
        return repository.getConfig()?.messages
    }

    override suspend fun getLinks(): String? {
        return repository.getConfig()?.links
    }

    /**
     * This is the only getter that yields a Long rather than a String.
     */
    override suspend fun getTimestamp(): Long? {
        return repository.getConfig()?.timestamp
    }

    override suspend fun getPrivacy(): String? {
        return repository.getConfig()?.privacy
    }
}
