package networking;

import android.content.Context;

import app.ads.EnvironmentInfo;
import app.injection.context.SignatureGenerator;
import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

/**
 * Each get() resolves all six providers at that moment and builds a new NetworkManager.
 */
public final class NetworkManagerFactory implements dagger.internal.Factory {
    public final xv.a_2<Context> contextProvider;
    public final xv.a_2<Config> configProvider;
    public final xv.a_2<Compliance> complianceProvider;
    public final xv.a_2<EnvironmentInfo> consentProvider;
    public final xv.a_2<SignatureGenerator> settingsProvider;
    public final xv.a_2<ConnectivityObserver> observerProvider;

    public NetworkManagerFactory(xv.a_2<Context> contextProvider, xv.a_2<Config> configProvider, xv.a_2<Compliance> complianceProvider, xv.a_2<EnvironmentInfo> consentProvider, xv.a_2<SignatureGenerator> settingsProvider, xv.a_2<ConnectivityObserver> observerProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.complianceProvider = complianceProvider;
        this.consentProvider = consentProvider;
        this.settingsProvider = settingsProvider;
        this.observerProvider = observerProvider;
    }

    @Override
    public Object get() {
        // Passed by position in NetworkManager's constructor order. Field names do not always
        // match their types, so match by type when reordering.
        return new NetworkManager(contextProvider.get(), configProvider.get(), complianceProvider.get(), consentProvider.get(), settingsProvider.get(), observerProvider.get());
    }
}
