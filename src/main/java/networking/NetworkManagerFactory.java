/*
 * Dagger factory that assembles a NetworkManager from six injected dependencies: context, config,
 * compliance, environment info, signature generator and connectivity observer. The providers are
 * kept as public fields and resolved on every get() call, so each call builds a new manager.
 */
package networking;

import android.content.Context;

import app.ads.EnvironmentInfo;
import app.injection.context.SignatureGenerator;
import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

public final class NetworkManagerFactory implements dagger.internal.Factory {
    /**
     * The provider fields are kept in the same order as the NetworkManager constructor parameters
     * that get() fills from them.
     */
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<Config> configProvider;
    public final javax.inject.Provider<Compliance> complianceProvider;
    public final javax.inject.Provider<EnvironmentInfo> consentProvider;
    public final javax.inject.Provider<SignatureGenerator> settingsProvider;
    public final javax.inject.Provider<ConnectivityObserver> observerProvider;

    public NetworkManagerFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Config> configProvider, javax.inject.Provider<Compliance> complianceProvider, javax.inject.Provider<EnvironmentInfo> consentProvider, javax.inject.Provider<SignatureGenerator> settingsProvider, javax.inject.Provider<ConnectivityObserver> observerProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.complianceProvider = complianceProvider;
        this.consentProvider = consentProvider;
        this.settingsProvider = settingsProvider;
        this.observerProvider = observerProvider;
    }

    @Override
    public Object get() {
        // Arguments go in the order the constructor declares, and each provider's get() runs once
        // per call, left to right.
        return new NetworkManager(contextProvider.get(), configProvider.get(), complianceProvider.get(), consentProvider.get(), settingsProvider.get(), observerProvider.get());
    }
}
