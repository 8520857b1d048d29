/*
 * Wraps the ExternalNetworkingService from the injected provider in a new NetworkingServiceAdapter
 * on every get call, so each caller gets its own adapter.
 */
package app.networking;

import com.ixtenix.felis.core.networking.ExternalNetworkingService;

import app.ixbenia.Factory;

import inject.Provider;

public final class ApiClientFactory implements Factory {
    public final Provider<ExternalNetworkingService> networkProvider;

    public ApiClientFactory(Provider<ExternalNetworkingService> networkProvider) {
        this.networkProvider = networkProvider;
    }

    @Override
    public Object get() {
        ExternalNetworkingService externalService = this.networkProvider.get();
        return new NetworkingServiceAdapter(externalService);
    }
}
