/*
 * Builds a new NetworkingClient on every get call around the provider's current service, cast to
 * ExternalNetworkingService, so any other type throws ClassCastException.
 */
package raldeRex;

import app.compliance.di.ComplianceComponent;

import com.ixtenix.felis.core.networking.ExternalNetworkingService;

import mx.c_2;

public final class NetworkingClientProvider implements c_2 {


    public final ComplianceComponent.NetworkingServiceProvider provider;

    public NetworkingClientProvider(ComplianceComponent.NetworkingServiceProvider networkingServiceProvider) {
        this.provider = networkingServiceProvider;
    }

    @Override
    public Object get() {
        ExternalNetworkingService networkingService = (ExternalNetworkingService) provider.get();
        return new NetworkingClient(networkingService);
    }
}
