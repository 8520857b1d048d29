/*
 * Wraps the ExternalNetworkingService from its provider in a new NetworkingServiceImpl on each get
 * call; the cast throws ClassCastException if the provider yields another type.
 */
package app.inventory;

import app.ads.provider2.NetworkClientProvider;

import com.ixtenix.felis.core.networking.ExternalNetworkingService;

public final class NetworkingFactory implements mx.c_2 {

    public final NetworkClientProvider networkProvider;

    public NetworkingFactory(NetworkClientProvider networkProvider) {
        this.networkProvider = networkProvider;
    }

    @Override
    public Object get() {
        ExternalNetworkingService externalNetworking = (ExternalNetworkingService) networkProvider.get();
        return new NetworkingServiceImpl(externalNetworking);
    }
}
