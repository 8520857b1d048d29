/*
 * Dagger factory that builds a ComplianceWebAppUpdater from six injected providers. Each get call
 * resolves every provider and passes the values to the constructor. Nothing is cached here, so any
 * sharing of instances comes from the providers' own scopes.
 */
package app.compliance.factory;

import com.ixtenix.compliance.api.service.networking.NetworkingService;
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import app.ads.EnvironmentInfo;
import app.data.ComplianceStore;
import app.data.JsonSerializer;
import dagger.internal.Factory;
import engine.Analytics;
import javax.inject.Provider;

public final class ConsentStoreFactory implements Factory<ComplianceWebAppUpdater> {
    public final Provider<Analytics> config;
    public final Provider<JsonSerializer> deviceInfo;
    public final Provider<NetworkingService> networking;
    public final Provider<SharedPreferencesDataProvider> preferences;
    public final Provider<ComplianceStore> consentStore;
    public final Provider<EnvironmentInfo> sessionInfo;

    public ConsentStoreFactory(Provider<Analytics> config, Provider<JsonSerializer> deviceInfo,
                               Provider<NetworkingService> networking, Provider<SharedPreferencesDataProvider> preferences,
                               Provider<ComplianceStore> consentStore, Provider<EnvironmentInfo> sessionInfo) {
        this.config = config;
        this.deviceInfo = deviceInfo;
        this.networking = networking;
        this.preferences = preferences;
        this.consentStore = consentStore;
        this.sessionInfo = sessionInfo;
    }

    @Override
    public ComplianceWebAppUpdater get() {
        // A new updater is created on every call, with arguments in constructor order: analytics,
        // serializer, networking, preferences, compliance store and environment info.
        return new ComplianceWebAppUpdater(
                config.get(),
                deviceInfo.get(),
                networking.get(),
                preferences.get(),
                consentStore.get(),
                sessionInfo.get()
        );
    }
}
