/*
 * Dagger factory that builds a ComplianceStateUpdater from seven injected providers. Each get call
 * asks every provider for a fresh value and passes the values to the constructor. Nothing is
 * cached here, so whether instances are shared depends only on how each provider is scoped.
 */
package app.compliance.factory;

import com.ixtenix.compliance.api.service.networking.NetworkingService;
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import app.consent.PreferenceCollectorController;
import app.data.ComplianceStore;
import app.data.JsonSerializer;
import dagger.internal.Factory;
import engine.Analytics;
import javax.inject.Provider;

public final class ConsentManagerFactory implements Factory<ComplianceStateUpdater> {
    /**
     * Providers are stored rather than their values, so nothing is resolved until get runs.
     */
    public final Provider<Analytics> config;
    public final Provider<JsonSerializer> deviceInfo;
    public final Provider<NetworkingService> networking;
    public final Provider<SharedPreferencesDataProvider> preferences;
    public final Provider<ComplianceStore> consentStore;
    public final Provider<PlayerHolder> profile;
    public final Provider<PreferenceCollectorController> logger;

    public ConsentManagerFactory(Provider<Analytics> config, Provider<JsonSerializer> deviceInfo,
                                 Provider<NetworkingService> networking, Provider<SharedPreferencesDataProvider> preferences,
                                 Provider<ComplianceStore> consentStore, Provider<PlayerHolder> profile,
                                 Provider<PreferenceCollectorController> logger) {
        this.config = config;
        this.deviceInfo = deviceInfo;
        this.networking = networking;
        this.preferences = preferences;
        this.consentStore = consentStore;
        this.profile = profile;
        this.logger = logger;
    }

    @Override
    public ComplianceStateUpdater get() {
        // A new ComplianceStateUpdater is created on every call. The arguments go in constructor
        // order: analytics, serializer, networking, preferences, compliance store, player holder
        // and preference collector controller.
        return new ComplianceStateUpdater(
                config.get(),
                deviceInfo.get(),
                networking.get(),
                preferences.get(),
                consentStore.get(),
                profile.get(),
                logger.get()
        );
    }
}
