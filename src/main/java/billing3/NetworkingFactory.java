/*
 * Dagger factory that creates a new ServerRequestFactory on each get(). It uses the JsonParser,
 * ReceiptVerificationApi, CommonQueryParamsProvider, EnvironmentInfo and x_2 app scope returned by
 * its providers at call time. Nothing is cached here.
 */
package billing3;

import app.ads.EnvironmentInfo;
import billing.ReceiptVerificationApi;
import provider.tracker.JsonParser;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import yw.x_2;

public final class NetworkingFactory implements Factory {
    public final Provider<x_2> appScopeProvider;
    public final Provider<EnvironmentInfo> apiEndpointsProvider;
    public final Provider<JsonParser> deviceInfoProvider;
    public final Provider<CommonQueryParamsProvider> queryParamsProvider;
    public final Provider<ReceiptVerificationApi> requestSignerProvider;

    public NetworkingFactory(Provider<JsonParser> deviceInfoProvider, Provider<ReceiptVerificationApi> requestSignerProvider, Provider<CommonQueryParamsProvider> queryParamsProvider, Provider<EnvironmentInfo> apiEndpointsProvider, Provider<x_2> appScopeProvider) {
        this.deviceInfoProvider = deviceInfoProvider;
        this.requestSignerProvider = requestSignerProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.apiEndpointsProvider = apiEndpointsProvider;
        this.appScopeProvider = appScopeProvider;
    }

    @Override
    public Object get() {
        // The arguments follow the factory constructor's parameter order, not the field
        // declaration order; the app scope is last.
        return new ServerRequestFactory(this.deviceInfoProvider.get(), this.requestSignerProvider.get(), this.queryParamsProvider.get(), this.apiEndpointsProvider.get(), this.appScopeProvider.get());
    }
}
