/*
 * Builds a new ComplianceQueryParams on each get() call from the Compliance service, environment
 * info, the common query params provider and a coroutine dispatcher. ConfigProviderFactory wraps
 * this factory in a Lazy for RemoteConfigNetwork.
 */
package app.config;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import app.service.EnvironmentInfoProvider;

import factory.Factory;

import advertising.info.EnvironmentInfo;

import inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class QueryParamsProviderFactory implements Factory {
    public final Provider<CoroutineDispatcher> dispatcher;
    public final Provider<CommonQueryParamsProvider> complianceProvider;
    public final EnvironmentInfoProvider environmentInfo;
    public final Provider<Compliance> provider;

    /**
     * Field names are shifted from their contents: provider holds Compliance, and
     * complianceProvider holds CommonQueryParamsProvider. The first Provider argument must be the
     * Compliance source and the second the CommonQueryParamsProvider source, or the mismatch
     * surfaces only when get() runs.
     */
    public QueryParamsProviderFactory(Provider provider2, EnvironmentInfoProvider environmentInfoProvider, Provider provider22, Provider provider23) {
        this.provider = provider2;
        this.environmentInfo = environmentInfoProvider;
        this.complianceProvider = provider22;
        this.dispatcher = provider23;
    }

    @Override
    public Object get() {
        Compliance provider = this.provider.get();
        EnvironmentInfo environmentInfo = (EnvironmentInfo) this.environmentInfo.get();
        CommonQueryParamsProvider dispatcherProvider = this.complianceProvider.get();
        CoroutineDispatcher coroutineDispatcher = this.dispatcher.get();
        return new ComplianceQueryParams(provider, environmentInfo, dispatcherProvider, coroutineDispatcher);
    }
}
