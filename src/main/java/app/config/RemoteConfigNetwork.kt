package app.config

import app.ads.EnvironmentInfo
import app.factories2.ServiceDiscovery
import app.factory.Analytics
import app.remoteconfig.TalkingFriendsApi
import app.remoteconfig2.DownloadErrorEvent
import app.remoteconfig2.RequestStartEvent
import com.ixtenix.felis.core.config.dto.PostBodyData
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import configmodel.RefreshReason
import fk.PaidUserState
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import signing.SignatureType

/**
 * The remote config's network side: posts the config request to the service hosts in priority
 * order (the config URL the last config named first) and returns the host that answered with
 * the body.
 */
class RemoteConfigNetwork(
    private val api: Provider<TalkingFriendsApi>,
    private val serviceDiscovery: Provider<ServiceDiscovery>,
    private val connectivityObserver: ConnectivityObserver,
    private val queryParams: Provider<CommonQueryParamsProvider>,
    private val analytics: Provider<Analytics>,
    private val environmentInfo: EnvironmentInfo,
    private val networkDispatcher: CoroutineDispatcher,
) {
    fun interface DownloadErrorReporter {
        operator fun invoke(attempt: Int, hostname: String, error: Exception)
    }

    /**
     * Query params: the common ones, "lU" (the last update time) and "gRT" (the refresh reason,
     * when there is one). Throws when every host failed.
     */
    suspend fun download(configUrl: String?, lastUpdate: Long, reason: RefreshReason?): Pair<String, String> =
        withContext(networkDispatcher) {
            // A failure is sent to analytics only while the device is online.
            val reporter = DownloadErrorReporter { _, hostname, error ->
                if (connectivityObserver.isNetworkAvailable()) {
                    analytics.get().logEvent(DownloadErrorEvent(environmentInfo.getLibraryVersion(), hostname, error, null))
                }
            }
            serviceDiscovery.get().createExecutor(PaidUserState(listOfNotNull(configUrl)))
                .tryWithBackoff(connectivityObserver, reporter, object : DownloadConfigBodyCoroutine {
                    override suspend fun invoke(hostname: String): String? {
                        val params = LinkedHashMap<String, String>()
                        queryParams.get().generateParams(SignatureType.RemoteConfig).forEach { (key, value) -> params[key] = value.toString() }
                        params["lU"] = lastUpdate.toString()
                        reason?.let { params["gRT"] = it.serializedValue }
                        analytics.get().logEvent(RequestStartEvent(environmentInfo.getLibraryVersion(), hostname, null))
                        return api.get().postTalkingFriends(hostname, params, PostBodyData()).string()
                    }
                })
        }
}
