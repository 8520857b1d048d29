/*
 * Fetches the networking service from the analytics registry's core on each get. It runs
 * Checks.requireProvided on the service before returning it, and caches nothing.
 */
package app.ads.provider2;

import com.ixtenix.felis.core.networking.ExternalNetworkingService;

import app.activity.injection.Provider2;
import registry.AnalyticsRegistry;
import util.Checks;

public final class NetworkClientProvider implements Provider2 {
    @Override // app.activity.injection.Provider2
    public Object get() {
        ExternalNetworkingService networkingService = AnalyticsRegistry.getCore().getNetworkingService();
        Checks.requireProvided(networkingService);
        return networkingService;
    }
}
