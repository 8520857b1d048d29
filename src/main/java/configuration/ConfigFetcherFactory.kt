/*
 * Dagger factory for ConfigFetcher, the body that ConfigDownloaderFactory gives each fetcher
 * behind a lazy wrapper. All ten dependencies are read eagerly, one get() each, and none is
 * wrapped in Lazy. So a body is fixed to whatever its providers returned when it was built,
 * including the Config it reads from.
 */
package configuration

import android.content.Context
import app.ads.EnvironmentInfo
import app.cutout.CutoutHost
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import countrymanager.CountryManager
import dagger.internal.Factory
import engine.Analytics
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import zenvario.ZenvaRio

/** Builds a new RemoteConfigPostBody, the remote config request's body, on each get(). */
class ConfigFetcherFactory(
    private val contextProvider: Provider<out Context>,
    private val environmentInfoProvider: Provider<out EnvironmentInfo>,
    private val configProvider: Provider<out Config>,
    private val pushNotificationsProvider: Provider<out CutoutHost>,
    private val countryManagerProvider: Provider<out CountryManager>,
    private val installedAppsProvider: Provider<out ConfigParams>,
    private val analyticsProvider: Provider<out Analytics>,
    private val complianceProvider: Provider<out Compliance>,
    private val zenvaRioProvider: Provider<out ZenvaRio>,
    private val dispatcherProvider: Provider<out CoroutineDispatcher>,
) : Factory<ConfigFetcher> {
    /**
     * Arguments are positional and must follow the ConfigFetcher constructor's order. The
     * installed-apps provider supplies a ConfigParams, the type ConfigParamsFactory builds.
     */
    override fun get(): ConfigFetcher =
        ConfigFetcher(
            contextProvider.get(),
            environmentInfoProvider.get(),
            configProvider.get(),
            pushNotificationsProvider.get(),
            countryManagerProvider.get(),
            installedAppsProvider.get(),
            analyticsProvider.get(),
            complianceProvider.get(),
            zenvaRioProvider.get(),
            dispatcherProvider.get(),
        )
}
