package app.remoteconfig

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import configmodel.AppSettings
import configmodel.ConfigEntry
import configmodel.ConfigState
import configmodel.ConnectivitySettings
import configmodel.DeviceSettings
import configmodel.PrivacySettings
import configmodel.RefreshReason
import configmodel.ReportingSettings
import configmodel.RequestInfo
import configmodel.ServiceSettings
import configmodel.SessionSettings
import configmodel.UserSettings
import configmodel.UiConfig
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reads go to the repository on every call. Each section getter returns the repository's empty
 * section while it holds no config values.
 */
class ConfigImpl(
    private val repository: RemoteConfigRepository,
    private val scope: CoroutineScope
) : Config {
    override suspend fun getRawConfig(): String {
        return repository.getRawConfig()
    }

    override fun refresh(reason: RefreshReason?) {
        repository.refresh(reason)
    }

    override fun getConfigState(): LiveData<ConfigState> {
        return repository.getConfigState()
    }

    override suspend fun getUserSettings(): UserSettings {
        return repository.getRemoteConfig().user
    }

    override suspend fun getAds(): Ads {
        return repository.getRemoteConfig().ads
    }

    override suspend fun getAppSettings(): AppSettings {
        return repository.getRemoteConfig().general
    }

    override suspend fun getServiceSettings(): ServiceSettings {
        return repository.getRemoteConfig().serviceUrls
    }

    override suspend fun getReportingSettings(): ReportingSettings {
        return repository.getRemoteConfig().analytics
    }

    override suspend fun getConnectivitySettings(): ConnectivitySettings {
        return repository.getRemoteConfig().connectivityTest
    }

    override suspend fun getTimestamp(): Long {
        return repository.getRemoteConfig().timeStamp
    }

    override suspend fun getServerTime(): Long? {
        return repository.getRemoteConfig().timeStamp.takeIf { it != 0L }
    }

    override suspend fun getRequestInfo(): RequestInfo? {
        return repository.getRemoteConfig().requestInfo
    }

    /**
     * The returned LiveData re-runs the getter on each Loaded state and ignores other
     * states. Sources of a MediatorLiveData are observed only while it has active observers.
     */
    override fun <T> liveData(block: suspend (Config) -> T): LiveData<T> {
        val liveData = MediatorLiveData<T>()

        // Every update of this subscription shares this flag, so only the first to finish
        // publishes unconditionally, even a null that equals the empty initial value.
        val notify = AtomicBoolean(true)

        val refreshObserver = Observer<ConfigState> { state ->
            if (state == ConfigState.Loaded) {
                updateValue(block, notify, liveData)
            }
        }
        liveData.addSource(getConfigState(), refreshObserver)

        // Runs once up front so subscribers get a value without waiting for the next refresh.
        updateValue(block, notify, liveData)

        return liveData
    }

    // The first result is always published; later ones only when the value changed.
    private fun <T> updateValue(getter: suspend (Config) -> T, notify: AtomicBoolean, liveData: MediatorLiveData<T>) = scope.launch {
        val newValue = getter(this@ConfigImpl)
        if (notify.getAndSet(false) || liveData.value != newValue) {
            liveData.value = newValue
        }
    }

    override suspend fun getEntries(): List<ConfigEntry> {
        return repository.getRemoteConfig().externalApps
    }

    override suspend fun getPrivacySettings(): PrivacySettings {
        return repository.getRemoteConfig().userSupport
    }

    override suspend fun getSessionSettings(): SessionSettings {
        return repository.getRemoteConfig().videoGallery
    }

    override suspend fun getDeviceSettings(): DeviceSettings {
        return repository.getRemoteConfig().deviceInfo
    }

    override suspend fun getIxbeNiaConfig(): IxbeNiaConfig {
        return repository.getRemoteConfig().ixbeNia
    }

    /**
     * The engine's host lists, under the keys it asks for them by (AppInfoProvider.getTags): the
     * config's "hBUs" (header-bidding hosts) and "aTUs" (ad-event hosts); null without a config.
     */
    override suspend fun getUiConfig(): UiConfig? {
        val raw = runCatching { JSONObject(getRawConfig()) }.getOrNull() ?: return null
        fun hosts(key: String) = raw.optJSONArray(key)?.let { list -> List(list.length()) { list.getString(it) } }
        return UiConfig(hosts("hBUs"), hosts("aTUs"))
    }
}
