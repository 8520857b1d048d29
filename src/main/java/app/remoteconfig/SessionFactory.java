/*
 * Builds a new RemoteConfigPostBody on each get() call from ten dependencies: Context,
 * EnvironmentInfo, Config, CutoutHost, CountryManager, the installed apps, Analytics, Compliance,
 * ZenvaRio and a coroutine dispatcher. The installed apps value has the RemoteConfigInstalledApps
 * type that InstalledAppsFactory builds. NetworkRequestFactory injects a provider of the resulting
 * body type and wraps it lazily.
 */
package app.remoteconfig;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;

import app.ads.EnvironmentInfo;
import app.cutout.CutoutHost;
import zenvario.ZenvaRio;
import engine.Analytics;
import countrymanager.CountryManager;

public final class SessionFactory implements dagger.internal.Factory<Object> {

    /**
     * Supplies the Android Context, the first argument to RemoteConfigPostBody.
     */
    public final javax.inject.Provider<Context> contextProvider;

    /**
     * Supplies EnvironmentInfo despite the field name; it is passed second.
     */
    public final javax.inject.Provider<EnvironmentInfo> scopeProvider;

    /**
     * Supplies the Config, passed third.
     */
    public final javax.inject.Provider<Config> configProvider;

    /**
     * Field names differ from what they supply: storageProvider gives a CutoutHost,
     * sessionHolderProvider the installed apps, clockProvider analytics and policyProvider
     * ZenvaRio.
     */
    public final javax.inject.Provider<CutoutHost> storageProvider;

    /**
     * Supplies CountryManager despite being called trackerProvider; it is the fifth argument.
     */
    public final javax.inject.Provider<CountryManager> trackerProvider;

    public final javax.inject.Provider<RemoteConfigInstalledApps> sessionHolderProvider;

    public final javax.inject.Provider<Analytics> clockProvider;

    /**
     * Compliance is passed eighth; QueryParamsFactory injects the same type for
     * RequestParamEnricher.
     */
    public final javax.inject.Provider<Compliance> complianceProvider;

    public final javax.inject.Provider<ZenvaRio> policyProvider;

    /**
     * The dispatcher is passed last to RemoteConfigPostBody.
     */
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    public SessionFactory(
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<EnvironmentInfo> scopeProvider,
            javax.inject.Provider<Config> configProvider,
            javax.inject.Provider<CutoutHost> storageProvider,
            javax.inject.Provider<CountryManager> trackerProvider,
            javax.inject.Provider<RemoteConfigInstalledApps> sessionHolderProvider,
            javax.inject.Provider<Analytics> clockProvider,
            javax.inject.Provider<Compliance> complianceProvider,
            javax.inject.Provider<ZenvaRio> policyProvider,
            javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.scopeProvider = scopeProvider;
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
        this.trackerProvider = trackerProvider;
        this.sessionHolderProvider = sessionHolderProvider;
        this.clockProvider = clockProvider;
        this.complianceProvider = complianceProvider;
        this.policyProvider = policyProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // All ten providers are resolved on every call, including Compliance and ZenvaRio, so
        // each must be obtainable by the time get() runs.
        return new RemoteConfigPostBody(
                this.contextProvider.get(),
                this.scopeProvider.get(),
                this.configProvider.get(),
                this.storageProvider.get(),
                this.trackerProvider.get(),
                this.sessionHolderProvider.get(),
                this.clockProvider.get(),
                this.complianceProvider.get(),
                this.policyProvider.get(),
                this.dispatcherProvider.get());
    }
}
