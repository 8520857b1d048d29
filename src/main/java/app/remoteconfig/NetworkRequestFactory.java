package app.remoteconfig;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import app.ads.EnvironmentInfo;
import app.prefs2.LogSink;
import engine.Analytics;

/**
 * Produces a new RemoteConfigFetcher per get().
 */
public final class NetworkRequestFactory implements iv.c_2 {

    public final xv.a_2<RemoteConfigApi> requestProvider;

    public final xv.a_2<LogSink> loggerProvider;

    public final xv.a_2<ConnectivityObserver> connectivityProvider;

    public final xv.a_2<RequestParamEnricher> headersProvider;

    public final xv.a_2<RemoteConfigPostBody> bodyProvider;

    public final xv.a_2<Analytics> retryPolicyProvider;

    public final xv.a_2<EnvironmentInfo> scopeProvider;

    public final xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider;

    public NetworkRequestFactory(
            xv.a_2<RemoteConfigApi> provider,
            xv.a_2<LogSink> provider2,
            xv.a_2<ConnectivityObserver> provider3,
            xv.a_2<RequestParamEnricher> provider4,
            xv.a_2<RemoteConfigPostBody> provider5,
            xv.a_2<Analytics> provider6,
            xv.a_2<EnvironmentInfo> provider7,
            xv.a_2<kotlinx.coroutines.d_2> provider8) {
        this.requestProvider = provider;
        this.loggerProvider = provider2;
        this.connectivityProvider = provider3;
        this.headersProvider = provider4;
        this.bodyProvider = provider5;
        this.retryPolicyProvider = provider6;
        this.scopeProvider = provider7;
        this.dispatcherProvider = provider8;
    }

    @Override
    public Object get() {
        // Five dependencies are handed over through iv.b_2.b without calling get(), so their
        // providers are not invoked here; only connectivity, environment info and dispatcher are
        // resolved immediately.
        hv.a_2 provider = iv.b_2.b(this.requestProvider);
        hv.a_2 provider2 = iv.b_2.b(this.loggerProvider);
        ConnectivityObserver connectivityObserver = this.connectivityProvider.get();
        hv.a_2 provider3 = iv.b_2.b(this.headersProvider);
        hv.a_2 provider4 = iv.b_2.b(this.bodyProvider);
        hv.a_2 provider5 = iv.b_2.b(this.retryPolicyProvider);
        EnvironmentInfo environmentInfo = this.scopeProvider.get();
        kotlinx.coroutines.d_2 coroutineDispatcher = this.dispatcherProvider.get();

        // The five wrapped providers all have type hv.a_2, so reordering them here still compiles;
        // the order must follow the RemoteConfigFetcher constructor.
        RemoteConfigFetcher fetcher = new RemoteConfigFetcher(
                provider,
                provider2,
                connectivityObserver,
                provider3,
                provider4,
                provider5,
                environmentInfo,
                coroutineDispatcher
        );

        return fetcher;
    }
}
