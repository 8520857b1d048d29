package app.remoteconfig;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import app.ads.EnvironmentInfo;

/**
 * Produces a new RequestParamEnricher per get().
 */
public final class QueryParamsFactory implements iv.c_2 {

    public final xv.a_2<Compliance> complianceProvider;

    public final xv.a_2<EnvironmentInfo> scopeProvider;

    public final xv.a_2<CommonQueryParamsProvider> commonParamsProvider;

    public final xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider;

    public QueryParamsFactory(xv.a_2<Compliance> provider, xv.a_2<EnvironmentInfo> provider2, xv.a_2<CommonQueryParamsProvider> provider3, xv.a_2<kotlinx.coroutines.d_2> provider4) {
        this.complianceProvider = provider;
        this.scopeProvider = provider2;
        this.commonParamsProvider = provider3;
        this.dispatcherProvider = provider4;
    }

    @Override
    public Object get() {
        // All four dependencies are resolved at each call, in the same order as the
        // RequestParamEnricher constructor parameters.
        Compliance compliance = this.complianceProvider.get();
        EnvironmentInfo environmentInfo = this.scopeProvider.get();
        CommonQueryParamsProvider commonQueryParamsProvider = this.commonParamsProvider.get();
        kotlinx.coroutines.d_2 coroutineDispatcher = this.dispatcherProvider.get();
        RequestParamEnricher requestParamEnricher = new RequestParamEnricher(compliance, environmentInfo, commonQueryParamsProvider, coroutineDispatcher);
        return requestParamEnricher;
    }
}
