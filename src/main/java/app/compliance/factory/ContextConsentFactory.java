/*
 * Dagger factory that builds a ContextConsent from seven injected providers, including the Android
 * Context and a coroutine dispatcher. Each get call resolves every provider and passes the values
 * to the constructor. Nothing is cached here, so instance sharing depends on the providers'
 * scopes.
 */
package app.compliance.factory;

import android.content.Context;

import com.ixtenix.compliance.api.service.networking.NetworkingService;
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import app.data.ComplianceStore;
import app.data.JsonSerializer;
import dagger.internal.Factory;
import engine.Analytics;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ContextConsentFactory implements Factory<ContextConsent> {
    public final Provider<Analytics> config;
    public final Provider<Context> context;
    public final Provider<NetworkingService> networking;
    public final Provider<SharedPreferencesDataProvider> preferences;
    public final Provider<ComplianceStore> consentStore;
    public final Provider<JsonSerializer> deviceInfo;
    /**
     * The dispatcher is resolved like every other dependency, at get time.
     */
    public final Provider<CoroutineDispatcher> scheduler;

    public ContextConsentFactory(Provider<Analytics> config, Provider<Context> context,
                                 Provider<NetworkingService> networking, Provider<SharedPreferencesDataProvider> preferences,
                                 Provider<ComplianceStore> consentStore, Provider<JsonSerializer> deviceInfo,
                                 Provider<CoroutineDispatcher> scheduler) {
        this.config = config;
        this.context = context;
        this.networking = networking;
        this.preferences = preferences;
        this.consentStore = consentStore;
        this.deviceInfo = deviceInfo;
        this.scheduler = scheduler;
    }

    @Override
    public ContextConsent get() {
        // A new ContextConsent is created per call, with arguments in constructor order:
        // analytics, context, networking, preferences, compliance store, serializer and
        // dispatcher.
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
