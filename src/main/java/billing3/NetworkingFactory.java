package billing3;

import app.ads.EnvironmentInfo;
import billing.ReceiptVerificationApi;
import provider.tracker.JsonParser;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import dagger.internal.Factory;

import xv.a_2;

import yw.x_2;

/**
 * Creates a new ServerRequestFactory on each get(), with every dependency resolved at call time.
 */
public final class NetworkingFactory implements Factory {
    public final a_2<x_2> appScopeProvider;
    public final a_2<EnvironmentInfo> apiEndpointsProvider;
    public final a_2<JsonParser> deviceInfoProvider;
    public final a_2<CommonQueryParamsProvider> queryParamsProvider;
    public final a_2<ReceiptVerificationApi> requestSignerProvider;

    public NetworkingFactory(a_2<JsonParser> deviceInfoProvider, a_2<ReceiptVerificationApi> requestSignerProvider, a_2<CommonQueryParamsProvider> queryParamsProvider, a_2<EnvironmentInfo> apiEndpointsProvider, a_2<x_2> appScopeProvider) {
        this.deviceInfoProvider = deviceInfoProvider;
        this.requestSignerProvider = requestSignerProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.apiEndpointsProvider = apiEndpointsProvider;
        this.appScopeProvider = appScopeProvider;
    }

    @Override
    public Object get() {
        // The order here, JsonParser through scope, is this constructor's parameter order and must
        // match ServerRequestFactory's.
        return new ServerRequestFactory(this.deviceInfoProvider.get(), this.requestSignerProvider.get(), this.queryParamsProvider.get(), this.apiEndpointsProvider.get(), this.appScopeProvider.get());
    }
}
