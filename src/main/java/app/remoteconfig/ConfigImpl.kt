package app.remoteconfig

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import json.BannerConfig
import net.valnelor.ConfigItem
import json.ConfigResponse
import net.valnelor.ConfigStatus
import json.ExternalApp
import json.LocalConfig
import net.valnelor.ObstructionConfigResponse
import json.PromoConfig
import net.valnelor.SessionData
import json.UserSupport
import json.VideoGallery

/**
 * Reads go to the repository on every call. Each section getter returns null while the repository
 * holds no config values.
 */
class ConfigImpl(
    private val repository: RemoteConfigRepository,
    private val scope: CoroutineScope
) : Config {
    override suspend fun getCountryCode(): String {
        return repository.getConfigVersion()
    }

    override fun refresh(item: ConfigItem) {
        repository.refresh(item)
    }

    override fun getStatus(): LiveData<ConfigStatus> {
        return repository.getStatus()
    }

    override suspend fun getUser(): LocalConfig? {
        return repository.getConfigValues()?.user
    }

    override suspend fun getAds(): Ads? {
        return repository.getConfigValues()?.ads
    }

    override suspend fun getGeneral(): PromoConfig? {
        return repository.getConfigValues()?.general
    }

    override suspend fun getServiceUrls(): SessionData? {
        return repository.getConfigValues()?.serviceUrls
    }

    override suspend fun getAnalytics(): ConfigResponse? {
        return repository.getConfigValues()?.analytics
    }

    override suspend fun getConnectivityTest(): BannerConfig? {
        return repository.getConfigValues()?.connectivityTest
    }

    override suspend fun getTimeStamp(): Long? {
        return repository.getConfigValues()?.timeStamp
    }

    /**
     * The returned LiveData re-runs the getter on each REFRESHED status and ignores other
     * statuses. Sources of a MediatorLiveData are observed only while it has active observers.
     */
    override fun <T> subscribeTo(getter: suspend Config.() -> T): LiveData<T> {
        val liveData = MediatorLiveData<T>()

        // Every update of this subscription shares this flag, so only the first to finish
        // publishes unconditionally, even a null that equals the empty initial value.
        val notify = AtomicBoolean(true)

        val refreshObserver = Observer<ConfigStatus> { status ->
            if (status == ConfigStatus.REFRESHED) {
                updateValue(getter, notify, liveData)
            }
        }
        liveData.addSource(getStatus(), refreshObserver)

        // Runs once up front so subscribers get a value without waiting for the next refresh.
        updateValue(getter, notify, liveData)

        return liveData
    }

    // The first result is always published; later ones only when the value changed.
    private fun <T> updateValue(getter: suspend Config.() -> T, notify: AtomicBoolean, liveData: MediatorLiveData<T>) = scope.launch {
        val newValue = getter()
        if (notify.getAndSet(false) || liveData.value != newValue) {
            liveData.value = newValue
        }
    }

    override suspend fun getExternalApps(): List<ExternalApp>? {
        return repository.getConfigValues()?.externalApps
    }

    override suspend fun getUserSupport(): UserSupport? {
        return repository.getConfigValues()?.userSupport
    }

    override suspend fun getVideoGallery(): VideoGallery? {
        return repository.getConfigValues()?.videoGallery
    }

    override suspend fun getDeviceInfo(): ObstructionConfigResponse? {
        return repository.getConfigValues()?.deviceInfo
    }

    override suspend fun getIxbeNia(): IxbeNiaConfig? {
        return repository.getConfigValues()?.ixbeNia
    }
}
