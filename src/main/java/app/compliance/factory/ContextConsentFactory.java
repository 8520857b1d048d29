package app.compliance.factory;

import android.content.Context;

import com.ixtenix.compliance.api.service.networking.NetworkingService;
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import app.data.ComplianceStore;
import app.data.JsonSerializer;
import app.ixbenia.Factory;
import engine.Analytics;
import inject.Provider;

/**
 * Builds a new ContextConsent on every get(), resolving the context and scheduler together with
 * the other dependencies at that moment.
 */
public final class ContextConsentFactory implements Factory {
    public final Provider<Analytics> config;
    public final Provider<Context> context;
    public final Provider<NetworkingService> networking;
    public final Provider<SharedPreferencesDataProvider> preferences;
    public final Provider<ComplianceStore> consentStore;
    public final Provider<JsonSerializer> deviceInfo;
    public final Provider<kotlinx.coroutines.d_2> scheduler;

    /**
     * Providers are only stored here, so nothing is resolved until get() runs.
     */
    public ContextConsentFactory(Provider<Analytics> config, Provider<Context> context,
                                 Provider<NetworkingService> networking, Provider<SharedPreferencesDataProvider> preferences,
                                 Provider<ComplianceStore> consentStore, Provider<JsonSerializer> deviceInfo,
                                 Provider<kotlinx.coroutines.d_2> scheduler) {
        this.config = config;
        this.context = context;
        this.networking = networking;
        this.preferences = preferences;
        this.consentStore = consentStore;
        this.deviceInfo = deviceInfo;
        this.scheduler = scheduler;
    }

    @Override
    public Object get() {
        // Arguments go in constructor order; each call yields a separate ContextConsent.
        return new ContextConsent(
                config.get(),
                context.get(),
                networking.get(),
                preferences.get(),
                consentStore.get(),
                deviceInfo.get(),
                scheduler.get()
        );
    }
}
