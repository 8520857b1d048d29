/*
 * Builds a new RequestParamEnricher on each get() call from Compliance, EnvironmentInfo, the
 * common query parameters and a coroutine dispatcher. All four providers are resolved eagerly, in
 * the order the constructor takes them. NetworkRequestFactory injects a provider of
 * RequestParamEnricher and defers it behind DoubleCheck.lazy.
 */
package app.remoteconfig;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import app.ads.EnvironmentInfo;

public final class QueryParamsFactory implements dagger.internal.Factory<Object> {

    public final javax.inject.Provider<Compliance> complianceProvider;

    /**
     * Supplies EnvironmentInfo, the second constructor argument, despite the field name.
     */
    public final javax.inject.Provider<EnvironmentInfo> scopeProvider;

    public final javax.inject.Provider<CommonQueryParamsProvider> commonParamsProvider;

    /**
     * The dispatcher is passed to the enricher as its last argument.
     */
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    public QueryParamsFactory(javax.inject.Provider<Compliance> provider, javax.inject.Provider<EnvironmentInfo> provider2, javax.inject.Provider<CommonQueryParamsProvider> provider3, javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> provider4) {
        this.complianceProvider = provider;
        this.scopeProvider = provider2;
        this.commonParamsProvider = provider3;
        this.dispatcherProvider = provider4;
    }

    @Override
    public Object get() {
        Compliance compliance = this.complianceProvider.get();
        EnvironmentInfo environmentInfo = this.scopeProvider.get();
        CommonQueryParamsProvider commonQueryParamsProvider = this.commonParamsProvider.get();
        kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher = this.dispatcherProvider.get();
        RequestParamEnricher requestParamEnricher = new RequestParamEnricher(compliance, environmentInfo, commonQueryParamsProvider, coroutineDispatcher);
        return requestParamEnricher;
    }
}
