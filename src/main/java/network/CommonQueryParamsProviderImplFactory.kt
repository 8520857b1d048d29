/*
 * Names the common query params class in this package and supplies a factory that builds a new
 * instance each time it is asked, from the graph's context, config, compliance, environment info
 * and signature generator providers.
 */
package network

import android.content.Context
import app.ads.EnvironmentInfo
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import dagger.internal.Factory
import javax.inject.Provider
import signing.SignatureGenerator

/** The app graph's name for the common query params of every backend call. */
typealias CommonQueryParamsProviderImpl = app.di7.CommonQueryParamsProviderImpl

class CommonQueryParamsProviderImplFactory(
    private val contextProvider: Provider<@JvmSuppressWildcards Context>,
    private val configProvider: Provider<@JvmSuppressWildcards Config>,
    private val complianceProvider: Provider<@JvmSuppressWildcards Compliance>,
    private val environmentInfoProvider: Provider<@JvmSuppressWildcards EnvironmentInfo>,
    private val signatureGeneratorProvider: Provider<@JvmSuppressWildcards SignatureGenerator>,
    @Suppress("unused") private val connectivityObserverProvider: Provider<@JvmSuppressWildcards ConnectivityObserver>,
) : Factory<@JvmSuppressWildcards CommonQueryParamsProviderImpl> {
    /**
     * Each of those five providers is resolved once per call and passed in constructor order, so
     * every get() yields a fresh params object built from whatever the providers return at that
     * moment.
     */
    override fun get(): CommonQueryParamsProviderImpl =
        CommonQueryParamsProviderImpl(
            contextProvider.get(),
            configProvider.get(),
            complianceProvider.get(),
            environmentInfoProvider.get(),
            signatureGeneratorProvider.get(),
        )
}
